/*
 * Pairs a ret status string with a single ActivitiesInfo. info stays null until set, so callers
 * should check it before reading its fields.
 */
package com.zq.swatowhealth.model.company;

/**
 * 活动返回结果 ret "0" 成功
 */
public class ActivityResult {
	private String ret;
	private ActivitiesInfo info;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public ActivitiesInfo getInfo() {
		return info;
	}

	public void setInfo(ActivitiesInfo info) {
		this.info = info;
	}
}
