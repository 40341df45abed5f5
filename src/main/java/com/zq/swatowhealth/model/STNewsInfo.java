/*
 * Pairs a ret status with a list of NewInfo items. getList stores an empty list in place of null,
 * so the list is never null when read.
 */
package com.zq.swatowhealth.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class STNewsInfo {
	/**
	 * A status string only; nothing here reads it or acts on it.
	 */
	private String ret;
	private List<NewInfo> list;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public List<NewInfo> getList() {
		// 调用方不判断 null，这里返回空列表
		if (list == null) {
			list = new ArrayList<NewInfo>();
		}
		return list;
	}

	public void setList(List<NewInfo> list) {
		this.list = list;
	}
}
