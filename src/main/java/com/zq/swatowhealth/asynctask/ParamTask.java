/*
 * Puts the configured root URL into the application on the UI thread, then sends message 1 to the
 * MainActivity handler.
 */
package com.zq.swatowhealth.asynctask;

import android.os.AsyncTask;

import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;

/**
 * 加载启动参数(站点根地址),完成后通知MainActivity显示首页(消息1)
 */
public class ParamTask extends AsyncTask<Void, Integer, String> {
	private MainActivity activity;

	public ParamTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Reading this static field triggers ZQConfig's class initialisation on first use, which
		// here runs on the background thread if nothing has touched ZQConfig before.
		return ZQConfig.RootUrl;
	}

	@Override
	protected void onPostExecute(String rootUrl) {
		((MyApplication) activity.getApplication()).setRootUrl(rootUrl);
		// 每次启动只发一次,首页和自动登录由此开始
		activity.myHandler.sendEmptyMessage(1);
	}
}
