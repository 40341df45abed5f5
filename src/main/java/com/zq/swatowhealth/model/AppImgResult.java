/*
 * Wraps the imglist array from GetAppImg; the list stays null when the JSON omits it.
 */
package com.zq.swatowhealth.model;

import java.util.List;

/**
 * app首页广告图片列表
 */
public class AppImgResult {
	private List<AppImg> imglist;

	public List<AppImg> getImglist() {
		return imglist;
	}

	public void setImglist(List<AppImg> imglist) {
		this.imglist = imglist;
	}
}
