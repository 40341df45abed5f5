/*
 * Holds one department with an id, a name and content, plus a childlist of sub-departments,
 * forming a tree.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 科室信息，childlist 为下级科室
 */
public class DepartmentInfo {
	private String id;
	private String name;
	private String content;
	/**
	 * Recursive, but getChildlist returns null when unset. A tree walk must check for null at each
	 * level, unlike AppReviewInfo.getSonlist.
	 */
	private List<DepartmentInfo> childlist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<DepartmentInfo> getChildlist() {
		return childlist;
	}

	public void setChildlist(List<DepartmentInfo> childlist) {
		this.childlist = childlist;
	}
}
