/*
 * Handles broadcasts but acts only on NOTIFICATION_ACTION. It reads the five notification extras
 * and uses the app's own label as the title when the pushed title is null or empty. It posts
 * through Notifier only when the API key equals the client name in the stored push configuration;
 * any other key is logged and dropped. BootUpService assigns the static application field.
 */
package com.zq.swatowhealth.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zq.push.model.PushServiceInfo;
import com.zq.push.utils.ZQPushConfig;
import com.zq.swatowhealth.config.MyApplication;

/**
 * 推送广播消息接收
 */
public final class NotificationReceiver extends BroadcastReceiver {
	private static final String LOGTAG = "NotificationReceiver";

	public static final String NOTIFICATION_ACTION = "com.swatowhealth.pushaction";
	
	/**
	 * This field is static so that BootUpService can set it before the push service starts. It is
	 * shared by every receiver instance in the process.
	 */
	public static MyApplication application;

	public NotificationReceiver() {
		Log.d(LOGTAG, "NotificationReceiver.构造...");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
		String action = intent.getAction();
		Log.d(LOGTAG, "action=" + action);

		if(NOTIFICATION_ACTION.equals(action)) {
			String notificationId = intent.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent.getStringExtra("NOTIFICATION_URI");

			Log.d(LOGTAG, "notificationId=" + notificationId);
			Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
			Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
			Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
			Log.d(LOGTAG, "notificationUri=" + notificationUri);
			
			// A null title and an empty title are both replaced, so the notification always gets a
			// title.
			if(notificationTitle == null || notificationTitle.equals("") ) {
				notificationTitle = getApplicationName(context);
			}
			
			PushServiceInfo pushInfo = ZQPushConfig.getPushInfo(context);
			// Both the API key extra and a stored push configuration must exist, because either
			// being null makes onReceive throw before anything is posted.
			if(notificationApiKey.equals(pushInfo.getClientName())) {
				Notifier notifier = new Notifier(context);
				notifier.notify(notificationId, notificationApiKey, notificationTitle, notificationMessage, notificationUri);
			} else {
				Log.d(LOGTAG, "信息出错="+pushInfo.getClientName());
			}
		}
	}
	
	/**
	 * Looks up the ApplicationInfo for the receiving app's own package and returns its label as a
	 * String. It is used only as the fallback notification title.
	 */
	public String getApplicationName(Context context) {
		// 应用的名称
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

		return applicationName;
	}

}
