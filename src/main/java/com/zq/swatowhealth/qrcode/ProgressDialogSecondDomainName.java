/*
 * Forwards the "url" extra to WebViewActivity under the key that activity reads, then finishes, so
 * this screen never stays on the back stack.
 */
package com.zq.swatowhealth.qrcode;

import android.content.Intent;
import android.os.Bundle;

import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.activity.WebViewActivity;

/**
 * 本站子域名链接(extra "url"):用网页打开
 */
public class ProgressDialogSecondDomainName extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, WebViewActivity.class);
		// A missing "url" extra is passed on as null.
		intent.putExtra("stloadurl2014", getIntent().getStringExtra("url"));
		startActivity(intent);
		finish();
	}
}
