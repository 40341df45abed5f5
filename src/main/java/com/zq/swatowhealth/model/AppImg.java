/*
 * Holds a single image string, and AdInfo builds on it.
 */
package com.zq.swatowhealth.model;

/**
 * app首页广告图片
 */
public class AppImg {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
