/*
 * Holds one electronic paper's detail: a ret status, a title and a list of page images.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 电子报详情
 */
public class ElectronicPressDetailInfo {
	private String ret;
	private String title;
	/**
	 * Returns null until set, so callers must check it before iterating over the images.
	 */
	private List<ElectronicPressDetailImg> imglist;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ElectronicPressDetailImg> getImglist() {
		return imglist;
	}

	public void setImglist(List<ElectronicPressDetailImg> imglist) {
		this.imglist = imglist;
	}
}
