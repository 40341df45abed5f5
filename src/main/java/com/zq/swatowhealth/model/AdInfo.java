/*
 * Extends AppImg, inheriting its img field and adding only a title.
 */
package com.zq.swatowhealth.model;

/**
 * 广告信息:轮播图片(img)加标题
 */
public class AdInfo extends AppImg {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
