/*
 * Carries the int userId, the int dataId and the content text of a comment to submit. The ints are
 * 0 until set, and nothing here checks that content is non-empty.
 */
package com.zq.swatowhealth.model.index;

/**
 * 提交评论的参数
 */
public class ReviewRequestParam {
	private int userId;
	private int dataId;
	private String content;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
