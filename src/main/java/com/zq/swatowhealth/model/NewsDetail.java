/*
 * Holds one news article's detail as plain Strings. Unlike NewInfo, it has no id and carries a
 * typename instead of a typeid, so it cannot be matched back to a list item from its own fields.
 */
package com.zq.swatowhealth.model;

/**
 * 新闻详情
 */
public class NewsDetail {
	private String title;
	private String img;
	private String typename;
	/**
	 * Creation time is stored exactly as given, with no parsing or format check.
	 */
	private String createtime;
	private String relevancename;
	private String content;
	/**
	 * Both counts are Strings and need null-tolerant parsing before any arithmetic or comparison.
	 */
	private String supportcount;
	private String reviewcount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getRelevancename() {
		return relevancename;
	}

	public void setRelevancename(String relevancename) {
		this.relevancename = relevancename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSupportcount() {
		return supportcount;
	}

	public void setSupportcount(String supportcount) {
		this.supportcount = supportcount;
	}

	public String getReviewcount() {
		return reviewcount;
	}

	public void setReviewcount(String reviewcount) {
		this.reviewcount = reviewcount;
	}
}
