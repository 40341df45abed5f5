/*
 * Carries one int dataType in a result object.
 */
package com.zq.swatowhealth.model.index;

/**
 * 日志提交成功后的回调结果，dataType 为日志类型（LogTypeEnum）
 */
public class LogRefreshResult {
	private int dataType;

	/**
	 * Leaves dataType at 0.
	 */
	public LogRefreshResult() {
	}

	public LogRefreshResult(int dataType) {
		this.dataType = dataType;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
