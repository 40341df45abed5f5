/*
 * Wraps a list of UserQuestionInfo entries. getList returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 用户提问列表
 */
public class UserQuestions {
	private List<UserQuestionInfo> list;

	public List<UserQuestionInfo> getList() {
		return list;
	}

	public void setList(List<UserQuestionInfo> list) {
		this.list = list;
	}
}
