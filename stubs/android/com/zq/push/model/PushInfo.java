// 替身：代替外部推送客户端（com.zq.push）的推送类型项 PushInfo，由Push.asmx的GetList返回（fastjson解析）。
package com.zq.push.model;

/**
 * 用户的一种推送类型，99表示关闭推送
 */
public class PushInfo {

	private int pushtype;

	public int getPushtype() {
		return pushtype;
	}

	public void setPushtype(int pushtype) {
		this.pushtype = pushtype;
	}
}
