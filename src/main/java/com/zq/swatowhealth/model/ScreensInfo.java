/*
 * Wraps the list of ads. Unlike the list wrappers that fill in an empty list, getAdlist returns
 * null until a list is set.
 */
package com.zq.swatowhealth.model;

import java.util.List;

/**
 * 广告列表
 */
public class ScreensInfo {
	private List<AdInfo> adlist;

	public List<AdInfo> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<AdInfo> adlist) {
		this.adlist = adlist;
	}
}
