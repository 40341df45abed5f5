/*
 * Reply of UserDao.IsHavePwd; msg stays null if the JSON lacks it.
 */
package com.zq.swatowhealth.model;

/**
 * 是否已设置密码 msg: "0" 未设置, "1" 已设置
 */
public class Current {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
