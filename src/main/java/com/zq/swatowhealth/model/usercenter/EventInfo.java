/*
 * Carries one favorited event or product as six string fields with plain accessors. Nothing is
 * parsed, converted or checked here.
 */
package com.zq.swatowhealth.model.usercenter;

/**
 * 收藏的活动/商品 sourcetype: "1", "2" 活动网页
 */
public class EventInfo {
	private String id;
	/**
	 * Stored as text, so callers must compare codes such as "1" with equals rather than treating
	 * them as numbers.
	 */
	private String sourcetype;
	private String murl;
	private String title;
	private String firmid;
	private String faceimg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourcetype() {
		return sourcetype;
	}

	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirmid() {
		return firmid;
	}

	public void setFirmid(String firmid) {
		this.firmid = firmid;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
}
