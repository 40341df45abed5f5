/*
 * Holds the logged-in user's identity, type, token, credentials, display fields and power as plain
 * fields. It has no logic, so whatever sets it must keep these fields consistent with one another.
 */
package com.zq.swatowhealth.model;

import com.zq.swatowhealth.enums.UserTypeEnum;

/**
 * 登录用户
 */
public class User {
	private String userID;
	/**
	 * The only typed field: a UserTypeEnum value, or null when never set.
	 */
	private UserTypeEnum userType;
	/**
	 * Returned exactly as stored; this class does not check the token, expire it or refresh it.
	 */
	private String token;
	/**
	 * Accessed through getSetPwd and setSetPwd. It is a String that nothing here interprets.
	 */
	private String setPwd;
	private String userName;
	/**
	 * Stored and returned as given, with no hashing or masking in this class.
	 */
	private String userPwd;
	private String userCode;
	private String userNickName;
	private String headimg;
	/**
	 * A String, not a number or an enum as userType is, so any comparison of power values is a
	 * string comparison.
	 */
	private String power;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public UserTypeEnum getUserType() {
		return userType;
	}

	public void setUserType(UserTypeEnum userType) {
		this.userType = userType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSetPwd() {
		return setPwd;
	}

	public void setSetPwd(String setPwd) {
		this.setPwd = setPwd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}
}
