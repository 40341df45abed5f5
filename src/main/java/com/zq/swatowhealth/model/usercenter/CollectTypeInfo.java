/*
 * Holds one favorite category as an id and a value, both plain Strings that are never checked.
 */
package com.zq.swatowhealth.model.usercenter;

/**
 * 收藏分类
 */
public class CollectTypeInfo {
	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
