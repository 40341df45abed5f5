/*
 * Wraps a list of ReviewInfo comments. getList replaces a null list with an empty one and stores
 * it, so items added through the returned list are kept.
 */
package com.zq.swatowhealth.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class ReviewsInfo {
	private List<ReviewInfo> list;

	public List<ReviewInfo> getList() {
		// 调用方不判断 null，这里返回空列表
		if (list == null) {
			list = new ArrayList<ReviewInfo>();
		}
		return list;
	}

	public void setList(List<ReviewInfo> list) {
		this.list = list;
	}
}
