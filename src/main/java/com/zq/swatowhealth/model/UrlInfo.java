/*
 * Holds the type and id parts of a site link as two Strings. Nothing in this class parses or
 * validates them, and both stay null until set.
 */
package com.zq.swatowhealth.model;

/**
 * 本站链接解析结果，如 m/a/25: type "a", id "25"
 */
public class UrlInfo {
	private String type;
	private String id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
