/*
 * Holds one activity's title, company id, cover image and murl, all as plain Strings that this
 * class never checks.
 */
package com.zq.swatowhealth.model.company;

/**
 * 活动信息
 */
public class ActivitiesInfo {
	/**
	 * Passed through as a raw string; nothing here checks that it is a well-formed address.
	 */
	private String murl;
	private String title;
	private String companyid;
	private String faceimg;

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

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
}
