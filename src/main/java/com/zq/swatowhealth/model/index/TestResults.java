/*
 * Wraps a list of TestResultInfo entries. The getter returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 测试结果列表
 */
public class TestResults {
	private List<TestResultInfo> results;

	public List<TestResultInfo> getResults() {
		return results;
	}

	public void setResults(List<TestResultInfo> results) {
		this.results = results;
	}
}
