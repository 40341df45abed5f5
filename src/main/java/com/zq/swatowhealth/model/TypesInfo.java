/*
 * Wraps the list of TypeInfo categories. getList stores and returns an empty list in place of
 * null, so callers can iterate over it directly.
 */
package com.zq.swatowhealth.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻分类列表
 */
public class TypesInfo {
	private List<TypeInfo> list;

	public List<TypeInfo> getList() {
		// 调用方不判断 null，这里返回空列表
		if (list == null) {
			list = new ArrayList<TypeInfo>();
		}
		return list;
	}

	public void setList(List<TypeInfo> list) {
		this.list = list;
	}
}
