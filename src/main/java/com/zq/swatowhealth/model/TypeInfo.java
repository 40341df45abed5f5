/*
 * Holds one news category with an id, a name and a newscount, all as Strings.
 */
package com.zq.swatowhealth.model;

/**
 * 新闻分类
 */
public class TypeInfo {
	private String id;
	private String name;
	/**
	 * The number of news items in the category, kept as a String. It must be parsed, with null and
	 * bad-text handling, before any numeric use.
	 */
	private String newscount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewscount() {
		return newscount;
	}

	public void setNewscount(String newscount) {
		this.newscount = newscount;
	}
}
