/*
 * Result of IFragment.GetDepartList, wrapping the DepartInfo entries in its list field.
 */
package com.zq.swatowhealth.model;

import java.util.List;

/**
 * 区域列表
 */
public class Departs {
	private List<DepartInfo> list;

	public List<DepartInfo> getList() {
		return list;
	}

	public void setList(List<DepartInfo> list) {
		this.list = list;
	}
}
