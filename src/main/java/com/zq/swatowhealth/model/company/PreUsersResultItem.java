/*
 * Holds one user who claimed an offer: a userid, a username and a userimg. All three are Strings,
 * and none is checked or formatted.
 */
package com.zq.swatowhealth.model.company;

/**
 * 领取优惠的用户
 */
public class PreUsersResultItem {
	private String userid;
	private String username;
	private String userimg;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
}
