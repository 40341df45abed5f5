/*
 * Holds a local health category with an int icon, an int id and a title. Both int fields are 0
 * until set.
 */
package com.zq.swatowhealth.model.index;

/**
 * 健康分类（本地）
 */
public class HealthTypeInfo {
	private int icon;
	private int id;
	private String title;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
