/*
 * Wraps a list of ElectronicPressResult entries. The getter returns null until a list is set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 电子报列表
 */
public class ElectronicPressList {
	private List<ElectronicPressResult> appnewspaperlist;

	public List<ElectronicPressResult> getAppnewspaperlist() {
		return appnewspaperlist;
	}

	public void setAppnewspaperlist(List<ElectronicPressResult> appnewspaperlist) {
		this.appnewspaperlist = appnewspaperlist;
	}
}
