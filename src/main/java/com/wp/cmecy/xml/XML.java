/*
 * Parses an XML config from an app asset or an input stream into DataNode objects through a SAX
 * parser driving XMLHandler; the asset overload opens the file and hands it to the stream
 * overload, which closes it.
 */
package com.wp.cmecy.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XML {

	/**
	 * 读取配置文件
	 * 
	 * @param fileName
	 *            配置文件名
	 * @return 节点列表, 出错时为空列表
	 */
	public ArrayList<DataNode> readConfig(Context context, String fileName) {
		try {
			InputStream ips = context.getAssets().open(fileName);
			return readConfig(ips);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<DataNode>();
		}
	}

	/**
	 * 读取配置文件
	 * 
	 * @param ips
	 *            配置文件输入流
	 * @return 节点列表, 出错时为空列表
	 */
	public ArrayList<DataNode> readConfig(InputStream ips) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX fill localName, which XMLHandler compares against the
			// item tag.
			spf.setNamespaceAware(true);
			SAXParser parser = spf.newSAXParser();
			XMLHandler handler = new XMLHandler();
			parser.parse(ips, handler);
			ips.close();
			return handler.getDataList();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Close errors are ignored so the empty list is still returned.
				ips.close();
			} catch (IOException e1) {
			}
			return new ArrayList<DataNode>();
		}
	}
}
