// 替身：代替外部推送客户端（com.zq.push，Androidpn式的XMPP推送）的入口 ZQPush。
// 不连推送服务器：开关与配置存在SharedPreferences "client_preferences"里；
// 消息以广播 com.swatowhealth.pushaction 送到应用的push/NotificationReceiver。
package com.zq.push.service;

import android.content.Context;
import android.util.Log;

import com.zq.push.model.PushServiceInfo;
import com.zq.push.utils.PushState;
import com.zq.push.utils.ZQPushConfig;

/**
 * 推送入口
 */
public class ZQPush {

	private static final String TAG = "ZQPush";

	/** 通知提示方式的开关(与Androidpn客户端同名) */
	public static final String TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";
	public static final String SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
	public static final String VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
	/** 绑定的帐号 */
	public static final String BIND_ACCOUNT = "PUSH_BIND_ACCOUNT";
	/** 通知图标 */
	public static final String NOTIFICATION_ICON = "PUSH_NOTIFICATION_ICON";

	/** 推送服务是否在运行 */
	private static volatile boolean started = false;

	/** 保存推送配置与通知图标 */
	public static void initZQPush(Context context, PushServiceInfo info, int notificationIcon) {
		PushState.GetPrefs(context).edit()
				.putString(ZQPushConfig.CLIENT_NAME, info.getClientName())
				.putInt(NOTIFICATION_ICON, notificationIcon)
				.commit();
	}

	/** 启动推送服务(可在后台线程调用) */
	public static void startPushService(Context context, boolean isStart) {
		started = isStart;
		Log.i(TAG, "startPushService " + isStart);
	}

	/** 停止推送服务(可在后台线程调用) */
	public static void stopPushService() {
		started = false;
		Log.i(TAG, "stopPushService");
	}

	/** 推送服务是否在运行 */
	public static boolean isStarted() {
		return started;
	}

	/** 把设备绑定到帐号 */
	public static void devBind(Context context, String account) {
		PushState.GetPrefs(context).edit().putString(BIND_ACCOUNT, account).commit();
	}

	/** 推送类型在开关里的键名 */
	public static String typeToName(int pushType) {
		return "SETTINGS_PUSH_TYPE_" + pushType;
	}

	/** 是否显示通知 */
	public static boolean isNotificationEnabled(Context context) {
		return PushState.isOpen(context, "");
	}

	/** 通知时是否显示Toast，默认否 */
	public static boolean isNotificationToastEnabled(Context context) {
		return PushState.GetPrefs(context).getBoolean(TOAST_ENABLED, false);
	}

	/** 通知时是否响铃，默认是 */
	public static boolean isNotificationSoundEnabled(Context context) {
		return PushState.GetPrefs(context).getBoolean(SOUND_ENABLED, true);
	}

	/** 通知时是否振动，默认是 */
	public static boolean isNotificationVibrateEnabled(Context context) {
		return PushState.GetPrefs(context).getBoolean(VIBRATE_ENABLED, true);
	}
}
