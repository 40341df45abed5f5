/*
 * Wraps a list of SearchListInfo hits. The getter returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 搜索结果列表
 */
public class SearchListResult {
	private List<SearchListInfo> appbasiclist;

	public List<SearchListInfo> getAppbasiclist() {
		return appbasiclist;
	}

	public void setAppbasiclist(List<SearchListInfo> appbasiclist) {
		this.appbasiclist = appbasiclist;
	}
}
