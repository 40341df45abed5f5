/*
 * Holds one electronic paper list entry: its id, title and img, all as Strings that this class
 * never checks.
 */
package com.zq.swatowhealth.model.index;

/**
 * 电子报
 */
public class ElectronicPressResult {
	private String id;
	private String title;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
