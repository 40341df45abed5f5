/*
 * Tells the push service in the background that the given web push was read for this openid; the
 * reply is discarded.
 */
package com.zq.swatowhealth.asynctask;

import android.os.AsyncTask;

import com.zq.swatowhealth.factory.ZQFactory;

/**
 * 通知服务端该推送消息已读(不检查返回)
 */
public class UpdateSystemMsg extends AsyncTask<Void, Integer, Void> {
	private String openid;
	private String webPushId;

	public UpdateSystemMsg(String openid, String webPushId) {
		this.openid = openid;
		this.webPushId = webPushId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ZQFactory.Instance().CreatePush().UpdateSystemMsg(openid, webPushId);
		return null;
	}
}
