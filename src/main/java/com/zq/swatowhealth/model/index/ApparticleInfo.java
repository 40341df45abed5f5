/*
 * Holds one article-style item as String fields only, covering titles, content, image, times,
 * counts and organisation data. Implementing Serializable lets instances go through Java object
 * serialization, and every field is a String, which serializes without further work. Numeric and
 * time fields are not parsed here.
 */
package com.zq.swatowhealth.model.index;

import java.io.Serializable;

/**
 * 文章信息（文章、公告、教学活动、问答、医疗单位）
 */
public class ApparticleInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized forms stay loadable after compatible field changes. Changing this
	 * number makes earlier serialized instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String mainimg;
	private String createtime;
	/**
	 * starttime and endtime sit beside createtime as raw strings. Nothing here checks that start
	 * comes before end.
	 */
	private String starttime;
	private String endtime;
	/**
	 * goodcount and reviewcount are counts stored as Strings. Parse them with null and bad-text
	 * handling; compared as strings, "9" sorts after "10".
	 */
	private String goodcount;
	private String reviewcount;
	private String organizename;
	private String proficient;
	/**
	 * A free String; no set of values is defined or checked in this class.
	 */
	private String systemtype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getMainimg() {
		return mainimg;
	}

	public void setMainimg(String mainimg) {
		this.mainimg = mainimg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}

	public String getReviewcount() {
		return reviewcount;
	}

	public void setReviewcount(String reviewcount) {
		this.reviewcount = reviewcount;
	}

	public String getOrganizename() {
		return organizename;
	}

	public void setOrganizename(String organizename) {
		this.organizename = organizename;
	}

	public String getProficient() {
		return proficient;
	}

	public void setProficient(String proficient) {
		this.proficient = proficient;
	}

	public String getSystemtype() {
		return systemtype;
	}

	public void setSystemtype(String systemtype) {
		this.systemtype = systemtype;
	}
}
