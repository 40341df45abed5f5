/*
 * Reports a handled push to the server in the background, sending the stored user's ID, or "0"
 * when no user is stored.
 */
package com.zq.swatowhealth.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;

/**
 * 通知服务端该推送已处理(收藏、抽奖类推送,不检查返回)
 */
public class PushTask extends AsyncTask<Void, Integer, Void> {
	private Activity activity;
	private int pushID;

	public PushTask(Activity activity, int pushID) {
		this.activity = activity;
		this.pushID = pushID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		User user = ConfigHelper.GetUserInfo(activity);
		// The server reply is discarded, and the task does nothing on the UI thread.
		ZQFactory.Instance().CreatePush().UpdatePush(pushID, user == null ? "0" : user.getUserID());
		return null;
	}
}
