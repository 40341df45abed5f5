/*
 * One entry of the Departs list. Both id and truename are Strings that fastjson fills from the
 * matching JSON keys.
 */
package com.zq.swatowhealth.model;

/**
 * 区域信息
 */
public class DepartInfo {
	private String id;
	private String truename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}
}
