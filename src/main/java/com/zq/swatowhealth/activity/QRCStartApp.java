/*
 * Opens the page whose link came with the launching Intent, taking the "url" extra first and the
 * Intent's data string second. With neither it returns early and leaves the scan flag alone.
 */
package com.zq.swatowhealth.activity;

import android.app.Activity;

import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.utils.IntentUtil;

/**
 * 从二维码启动应用:打开启动Intent带来的链接(extra "url"或Intent的data),记为扫描打开
 */
public class QRCStartApp {

	public static void startPage(Activity activity) {
		String url = activity.getIntent().getStringExtra("url");
		if (StringUtils.isEmpty(url)) {
			url = activity.getIntent().getDataString();
		}
		if (StringUtils.isEmpty(url)) {
			return;
		}
		((MyApplication) activity.getApplication()).setScan(true);
		// The scan flag is already set on the application by the time this push runs.
		IntentUtil.PushStartPage(activity, url);
	}
}
