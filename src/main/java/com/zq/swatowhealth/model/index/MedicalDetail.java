/*
 * Holds one section of a medical unit's detail: a type code, a title and content, all as Strings.
 */
package com.zq.swatowhealth.model.index;

/**
 * 医疗单位详情 type: "1" 简介, "2", "3"
 */
public class MedicalDetail {
	/**
	 * Compared as a String. A value outside the listed codes is not rejected here.
	 */
	private String type;
	private String title;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
