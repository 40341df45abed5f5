/*
 * Wraps the top-level DepartmentInfo list. The getter returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 科室列表
 */
public class DepartmentResult {
	private List<DepartmentInfo> departmentlist;

	public List<DepartmentInfo> getDepartmentlist() {
		return departmentlist;
	}

	public void setDepartmentlist(List<DepartmentInfo> departmentlist) {
		this.departmentlist = departmentlist;
	}
}
