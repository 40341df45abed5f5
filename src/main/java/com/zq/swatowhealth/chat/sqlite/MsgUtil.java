package com.zq.swatowhealth.chat.sqlite;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 消息工具
 */
public class MsgUtil {

	/** 取消该ID的通知 */
	public static void cancelNotify(int id, Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
