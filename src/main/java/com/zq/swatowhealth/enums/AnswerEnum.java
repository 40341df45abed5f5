/*
 * Tabs of the question-and-answer screen, each carrying an int code read through GetActivityValue.
 */
package com.zq.swatowhealth.enums;

/**
 * 问答页签
 */
public enum AnswerEnum {
	ANSWER(0), // 回答
	QUETION(1); // 提问

	private int value;

	private AnswerEnum(int value) {
		this.value = value;
	}

	public int GetActivityValue() {
		return value;
	}
}
