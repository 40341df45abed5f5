/*
 * Holds a msg text and an allcount total, both as Strings. The count must be parsed, with null
 * handling, before any numeric use.
 */
package com.zq.swatowhealth.model;

/**
 * 用户访问量
 */
public class VisitCount {
	private String msg;
	private String allcount;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
}
