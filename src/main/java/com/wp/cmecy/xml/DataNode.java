/*
 * Plain holder for one config item's values, filled through setters and read back through the
 * tips, log and icon getters.
 */
package com.wp.cmecy.xml;

/**
 * One item of a config XML, with the top level values read before it.
 */
public class DataNode {
	private int type;
	private String preUrl;
	private String nextUrl;
	private int tips;
	/**
	 * edit is a boxed Boolean, so it stays null until set, whereas the primitive delete starts as
	 * false.
	 */
	private Boolean edit;
	private String log;
	private String icon;
	private boolean delete;

	public void setType(int type) {
		this.type = type;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public int getTips() {
		return tips;
	}

	public void setTips(int tips) {
		this.tips = tips;
	}

	public void setEdit(Boolean edit) {
		this.edit = edit;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
