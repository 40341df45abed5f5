/*
 * Holds one choice for the list dialog: an id paired with the text shown for it.
 */
package com.zq.common.dialog;

/**
 * 选择对话框的一项
 */
public class DialogEntity {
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
