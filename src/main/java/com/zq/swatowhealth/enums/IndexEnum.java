/*
 * Home page grid cell kinds with int codes 1 to 3, read through GetTypeValue.
 */
package com.zq.swatowhealth.enums;

/**
 * 首页格子类型
 */
public enum IndexEnum {
	Menu(1), // 菜单
	New(2), // 新品
	Preferent(3); // 优惠

	private int value;

	private IndexEnum(int value) {
		this.value = value;
	}

	public int GetTypeValue() {
		return value;
	}
}
