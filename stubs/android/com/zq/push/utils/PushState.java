// 替身：代替外部推送客户端（com.zq.push）的推送开关 PushState。
// 开关存在SharedPreferences "client_preferences"里，与Notifier和ZQPush读的是同一处。
package com.zq.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zq.push.service.ZQPush;

/**
 * 推送开关状态
 */
public class PushState {

	/** 与push/Notifier相同的偏好文件 */
	public static final String PREFS_NAME = "client_preferences";
	/** 总开关 */
	public static final String NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";

	/** 推送的偏好文件 */
	public static SharedPreferences GetPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 推送是否打开：总开关打开，并且没有被推送类型99关闭。
	 * 状态按设备保存，userId不影响结果（开机时传""）。
	 */
	public static boolean isOpen(Context context, String userId) {
		SharedPreferences prefs = GetPrefs(context);
		return prefs.getBoolean(NOTIFICATION_ENABLED, true)
				&& prefs.getBoolean(ZQPush.typeToName(99), true);
	}

	/** 写入一个开关 */
	public static void writeState(Context context, String key, boolean value) {
		GetPrefs(context).edit().putBoolean(key, value).commit();
	}
}
