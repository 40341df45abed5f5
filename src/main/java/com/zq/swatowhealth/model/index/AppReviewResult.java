/*
 * Wraps the top-level AppReviewInfo list. Unlike getSonlist, getAppreviewlist returns null until a
 * list is set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 评论列表
 */
public class AppReviewResult {
	private List<AppReviewInfo> appreviewlist;

	public List<AppReviewInfo> getAppreviewlist() {
		return appreviewlist;
	}

	public void setAppreviewlist(List<AppReviewInfo> appreviewlist) {
		this.appreviewlist = appreviewlist;
	}
}
