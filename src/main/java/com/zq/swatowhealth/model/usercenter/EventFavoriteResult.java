/*
 * Wraps the list of favorited events or goods as one bean with a single getter and setter.
 */
package com.zq.swatowhealth.model.usercenter;

import java.util.List;

/**
 * 收藏的活动/商品列表
 */
public class EventFavoriteResult {
	private List<EventInfo> list;

	public List<EventInfo> getList() {
		return list;
	}

	public void setList(List<EventInfo> list) {
		this.list = list;
	}
}
