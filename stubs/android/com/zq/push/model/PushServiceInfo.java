// 替身：代替外部推送客户端（com.zq.push）的推送配置类 PushServiceInfo。
// 应用只读取客户端名；ZQPush.initZQPush把它存下，ZQPushConfig.getPushInfo再读回来。
package com.zq.push.model;

/**
 * 推送配置
 */
public class PushServiceInfo {

	/** 客户端名，推送消息的API KEY须与之相同 */
	private String clientName;

	public PushServiceInfo() {
	}

	public PushServiceInfo(String clientName) {
		this.clientName = clientName;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
}
