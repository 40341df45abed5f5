/*
 * Holds a login response as eight string fields with plain getters and setters: a status and
 * message, the account's identity and display data, and the user-style flag.
 */
package com.zq.swatowhealth.model.usercenter;

/**
 * 登录返回结果 userstyle: "0" 用户, "1" 专家
 */
public class GSLoginResult {
	/**
	 * Status string of the response. This bean does no checking, so interpreting it is left to
	 * whoever reads it.
	 */
	private String ret;
	private String msg;
	private String id;
	private String account;
	private String nickname;
	private String headimg;
	/**
	 * Kept as a string, so the codes "0" and "1" must be compared with equals.
	 */
	private String userstyle;
	private String password;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getUserstyle() {
		return userstyle;
	}

	public void setUserstyle(String userstyle) {
		this.userstyle = userstyle;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
