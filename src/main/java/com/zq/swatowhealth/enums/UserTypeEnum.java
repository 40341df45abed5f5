/*
 * Maps the three user kinds to the int codes 0, 1 and 2, exposed through GetTypeValue.
 */
package com.zq.swatowhealth.enums;

/**
 * 用户类型（登录返回的 userstyle）
 */
public enum UserTypeEnum {
	User(0), // 普通用户
	Expert(1), // 专家
	Company(2); // 商家

	private int value;

	private UserTypeEnum(int value) {
		this.value = value;
	}

	public int GetTypeValue() {
		return value;
	}
}
