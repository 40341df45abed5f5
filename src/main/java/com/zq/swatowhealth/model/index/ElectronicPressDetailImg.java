/*
 * Wraps a single img string for one image in an electronic paper's detail.
 */
package com.zq.swatowhealth.model.index;

/**
 * 电子报版面图片
 */
public class ElectronicPressDetailImg {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
