/*
 * Checks off the main thread whether push is enabled for the saved user, or for an empty id when
 * nobody is saved. Then, on the main thread, it sets up and starts the push client only if push is
 * enabled. The application must be a MyApplication, because the context is cast to it.
 */
package com.zq.swatowhealth.push;

import android.content.Context;
import android.os.AsyncTask;

import com.zq.common.other.StringUtils;
import com.zq.push.model.PushServiceInfo;
import com.zq.push.service.ZQPush;
import com.zq.push.utils.PushState;
import com.zq.push.utils.ZQPushConfig;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;

/**
 * 启动PUSH服务:读取推送设置,推送打开时启动推送客户端
 */
public class PushServiceTask extends AsyncTask<Void, Integer, Boolean> {
	private Context context;

	public PushServiceTask(Context context) {
		// Keeps only the application context, so the task holds no activity reference while it
		// runs.
		this.context = context.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		User user = ConfigHelper.GetUserInfo(context);
		// When no user is saved, the check still runs with an empty id instead of being skipped.
		return PushState.isOpen(context, user == null ? "" : StringUtils.SafeString(user.getUserID()));
	}

	@Override
	protected void onPostExecute(Boolean isOpen) {
		if (!isOpen) {
			return;
		}
		// 首次启动还没有推送配置,客户端名用应用包名
		PushServiceInfo info = ZQPushConfig.getPushInfo(context);
		if (info == null) {
			info = new PushServiceInfo(context.getPackageName());
		}
		// The receiver gets the application before the push service starts. The cast throws if the
		// application class is not MyApplication.
		NotificationReceiver.application = (MyApplication) context;
		ZQPush.initZQPush(context, info, R.drawable.icon);
		ZQPush.startPushService(context, true);
	}
}
