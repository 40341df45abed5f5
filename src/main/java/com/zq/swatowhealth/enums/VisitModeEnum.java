/*
 * Visitor and registered user modes, coded 1 and 2 and read through GetEnumValue.
 */
package com.zq.swatowhealth.enums;

/**
 * 访问方式
 */
public enum VisitModeEnum {
	Visitor(1), // 游客
	RegisterUser(2); // 注册用户

	private int value;

	private VisitModeEnum(int value) {
		this.value = value;
	}

	public int GetEnumValue() {
		return value;
	}
}
