/*
 * Holds one comment as four Strings: author head image, username, content and creation time. There
 * are no ids and no nested replies, unlike AppReviewInfo.
 */
package com.zq.swatowhealth.model;

/**
 * 评论信息
 */
public class ReviewInfo {
	private String headimg;
	private String username;
	private String content;
	/**
	 * A raw time string; this class never parses or compares it.
	 */
	private String createtime;

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
