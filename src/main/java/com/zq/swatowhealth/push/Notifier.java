/*
 * Turns one pushed message into a status-bar notification. notify chooses a parser by URI prefix,
 * takes out the display text, and for "new:" messages also takes the type and push id. If push
 * settings allow, it shows an optional toast and posts a notification whose tap starts
 * IsRunningService with all the values. The manager is kept in a static field, so canle can clear
 * notifications from other screens once any Notifier has been built.
 */
package com.zq.swatowhealth.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.zq.push.service.ZQPush;
import com.zq.swatowhealth.R;

import java.util.Map;
import java.util.Random;

/**
 * 推送服务通知栏控制
 */
public class Notifier {

	private static final String LOGTAG = "Notifier";

	//用于生成通知的请求码和ID
	private final static Random random = new Random(System.currentTimeMillis());

	/**
	 * Every constructor overwrites this field, so the manager from the most recent context is the
	 * one used.
	 */
	private static NotificationManager notificationManager;

	private SharedPreferences sharedPrefs;
	private Context context;
	private String jsonString;

	public Notifier(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences("client_preferences",Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String notificationApiKey,
			String notificationTitle, String notificationMessage,
			String notificationUri) {
		Log.d(LOGTAG, "精致汕头 receive message = " + notificationMessage);
		//获取消息中的实际内容
		String message = notificationMessage;
		String type="";
		String pushid = "";//投放的id
		jsonString = notificationMessage;
		// A URI with neither prefix leaves the raw message and empty type and pushid. For such a
		// URI the toast can still appear, but the second switch posts no notification.
		switch(uriType(notificationUri)) {
		case 1:
			//接收的聊天消息
			//获取推送的消息详细内容
			message = PushService.getMessage(jsonString);			
			break;
		case 4:	
			//获取消息详细
			Map<String, String> map=PushService.getMessageFor(jsonString);
			// The "new:" payload is parsed into a map, and the text, type and push id are read
			// from its keys.
			message=map.get("content");
			type=map.get("type");
			pushid=map.get("pushid");
			break;
		}
		
		Log.d(LOGTAG, "notificationId=" + notificationId);
		Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
		Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
		Log.d(LOGTAG, "notificationMessage=" + message);
		Log.d(LOGTAG, "notificationUri=" + notificationUri);

		if(ZQPush.isNotificationEnabled(context) == true) {
			//通知时，选择是否显示Toast信息
			if (ZQPush.isNotificationToastEnabled(context)) {
				Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				toast.show();
			}
			Notification mNotification = new Notification();
			mNotification.icon = R.drawable.notification_icon;
			mNotification.defaults = Notification.DEFAULT_LIGHTS;
			if (ZQPush.isNotificationSoundEnabled(context)) {
				mNotification.defaults |= Notification.DEFAULT_SOUND;
			}

			if (ZQPush.isNotificationVibrateEnabled(context)) {
				mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			// Auto-cancel removes the notification from the bar once it is tapped.
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotification.when = System.currentTimeMillis();
			mNotification.tickerText = message;
			Intent mIntent=new Intent(context, IsRunningService.class);
			mIntent.putExtra("pushid", pushid);
			mIntent.putExtra("type", type);
			mIntent.putExtra("NOTIFICATION_ID", notificationId);
			mIntent.putExtra("NOTIFICATION_API_KEY", notificationApiKey);
			mIntent.putExtra("NOTIFICATION_TITLE", notificationTitle);
			mIntent.putExtra("NOTIFICATION_MESSAGE", message);
			mIntent.putExtra("NOTIFICATION_URI", notificationUri);
			PendingIntent mPendingIntent = PendingIntent.getService(context,random.nextInt(), mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.setLatestEventInfo(context, notificationTitle, message,mPendingIntent);
			switch(uriType(notificationUri)) {
			case 1:
				// Chat notifications use the fixed tag "chat:" with id 0, so each new one replaces
				// the previous one. "new:" notifications use random ids, so they stack.
				notificationManager.notify("chat:", 0, mNotification);
				break;
			case 4:				
				notificationManager.notify("new:",random.nextInt(), mNotification);
				break;
			}
		} else {
			Log.w(LOGTAG, "Notificaitons disabled.");
		}
	}
	
	/**
	 * This does nothing until a Notifier has been constructed in the process, because the static
	 * manager is still null.
	 */
	public static void canle(){
		if (notificationManager!=null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * The prefix match is case-sensitive: "chat:12" gives 1, "new:7" gives 4 and "http:x" gives 0.
	 * A null URI throws.
	 */
	public int uriType(String uri) {
		if(uri.startsWith("chat:"))
			return 1;
		else if(uri.startsWith("new:"))
			return 4;
		else
			return 0;
	}
}
