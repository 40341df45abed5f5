/*
 * Log data types carrying the string codes "8", "9" and "10", returned by GetEnumValue.
 */
package com.zq.swatowhealth.enums;

/**
 * 日志的数据类型
 */
public enum DataTypeEnum {
	Article("8"), // 文章
	Mavin("9"), // 专家
	Department("10"); // 医疗单位

	private String value;

	private DataTypeEnum(String value) {
		this.value = value;
	}

	public String GetEnumValue() {
		return value;
	}
}
