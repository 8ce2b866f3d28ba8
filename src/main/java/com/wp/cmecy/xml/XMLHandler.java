/*
 * Builds DataNode objects from SAX events. Text of type, preurl, nexturl, tips and edit read
 * outside an item is kept in fields and copied into each node when its item starts, while text
 * inside an item sets fields on that node directly. The current tag name is set on each start tag
 * and cleared on each end tag, and it routes text to the right field. Each node joins the list
 * when its item closes.
 */
package com.wp.cmecy.xml;

import com.garderio.photopuzzle.utils.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XMLHandler extends DefaultHandler {
	ArrayList<DataNode> listNode = new ArrayList<DataNode>();
	DataNode data;
	/**
	 * Chooses which tag table characters() matches the current tag against.
	 */
	Boolean isStartNode = false;//是否在item标签内
	int type, tips;
	String preurl, nexturl;
	Boolean edit;

	String item = "item";//一级标签
	/**
	 * Array position is the switch case in characters(), so order matters.
	 */
	String[] list1 = { "type", "preurl", "nexturl", "tips", "edit" };//一级子标签
	String[] list2 = { "log", "icon", "preurl", "nexturl", "delete" };//二级子标签
	private String tagName = null; //临时变量保存当前标签名

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Trimmed so text like " 3 " parses as 3.
		String data = new String(ch, start, length).trim();

		LogUtil.i(getClass().getName(), data);
		if (tagName != null) {
			if (!isStartNode) {
				for (int i = 0; i < list1.length; i++) {
					if (tagName.equals(list1[i])) {
						switch (i) {
						case 0:// type
							type = Integer.parseInt(data);
							break;
						case 1:
							preurl = data;
							break;
						case 2:
							nexturl = data;
							break;
						case 3:// tips
							tips = Integer.parseInt(data);
							break;
						case 4:// edit
							edit = Boolean.parseBoolean(data);
							break;
						default:
							break;
						}
					}
				}
			} else {
				for (int i = 0; i < list2.length; i++) {
					if (tagName.equals(list2[i])) {
						switch (i) {
						case 0:// log
							this.data.setLog(data);
							break;
						case 1:// icon
							this.data.setIcon(data);
							break;
						case 2:
							this.data.setPreUrl(data);
							break;
						case 3:
							this.data.setNextUrl(data);
							break;
						case 4:
							// Only "true", in any case, yields true.
							this.data.setDelete(Boolean.parseBoolean(data));
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals(item)) {
			// Only top-level values seen before this item apply; e.g. a type tag after the item
			// does not change this node.
			data = new DataNode();

			data.setType(type);
			data.setPreUrl(preurl);
			data.setNextUrl(nexturl);
			data.setTips(tips);
			 data.setEdit(edit);

			isStartNode = true;
		}
		this.tagName = qName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(item)) {
			listNode.add(data);
			isStartNode = false;
		}
		this.tagName = null; //在结束某个标签后, 一定要清空临时缓冲区
	}

	public ArrayList<DataNode> getDataList() {
		return listNode;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
