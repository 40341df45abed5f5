// 替身：代替外部推送客户端（com.zq.push）的结果类 PushInfoResult，由Push.asmx的GetList返回（fastjson解析）。
package com.zq.push.model;

import java.util.List;

/**
 * 推送类型列表结果，ret为"-1"表示失败或没有
 */
public class PushInfoResult {

	private String ret;
	private List<PushInfo> list;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public List<PushInfo> getList() {
		return list;
	}

	public void setList(List<PushInfo> list) {
		this.list = list;
	}
}
