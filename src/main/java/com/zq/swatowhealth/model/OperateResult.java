/*
 * Holds a generic operation result: a ret status and a msg text, both plain Strings that are never
 * checked.
 */
package com.zq.swatowhealth.model;

/**
 * 操作返回结果
 */
public class OperateResult {
	private String ret;
	private String msg;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
