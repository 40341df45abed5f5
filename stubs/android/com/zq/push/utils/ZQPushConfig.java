// 替身：代替外部推送客户端（com.zq.push）的配置读取 ZQPushConfig。
// 读回ZQPush.initZQPush存下的配置；从未初始化时返回null。
package com.zq.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zq.push.model.PushServiceInfo;

/**
 * 推送配置
 */
public class ZQPushConfig {

	/** 存配置用的键 */
	public static final String CLIENT_NAME = "PUSH_CLIENT_NAME";

	/** 已保存的推送配置，没有时为null */
	public static PushServiceInfo getPushInfo(Context context) {
		SharedPreferences prefs = PushState.GetPrefs(context);
		String clientName = prefs.getString(CLIENT_NAME, null);
		if (clientName == null) {
			return null;
		}
		return new PushServiceInfo(clientName);
	}
}
