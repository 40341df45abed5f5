/*
 * Holds one news list item as plain Strings, including its counts and creation time, so callers
 * must convert any field before using it as a number or date.
 */
package com.zq.swatowhealth.model;

/**
 * 新闻列表项
 */
public class NewInfo {
	private String id;
	private String typeid;
	private String title;
	private String content;
	private String img;
	/**
	 * A raw string; this class neither parses it nor checks its format.
	 */
	private String createtime;
	private String relevancename;
	/**
	 * The review and support counts are Strings. For example, Integer.parseInt(reviewcount) throws
	 * on null or on text such as "abc", so callers doing arithmetic must handle both cases.
	 * Compared as strings, "9" sorts after "10".
	 */
	private String reviewcount;
	private String supportcount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getReviewcount() {
		return reviewcount;
	}

	public void setReviewcount(String reviewcount) {
		this.reviewcount = reviewcount;
	}

	public String getSupportcount() {
		return supportcount;
	}

	public void setSupportcount(String supportcount) {
		this.supportcount = supportcount;
	}
}
