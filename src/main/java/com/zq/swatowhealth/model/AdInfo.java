package com.zq.swatowhealth.model;

/**
 * 广告信息
 */
public class AdInfo {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
