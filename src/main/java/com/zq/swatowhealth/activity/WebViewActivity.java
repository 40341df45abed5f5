/*
 * Shows one web page in an in-app WebView under a title bar. A title passed in the Intent fixes
 * the bar text; otherwise the page's own title fills it once it arrives. Back walks the page
 * history before the screen closes.
 */
package com.zq.swatowhealth.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.R;

/**
 * 网页：加载"stloadurl2014"，标题为"sttitlekey2014"(没有时用网页自己的标题)
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private TextView layout_tv_title;
	private String title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_webview_layout);
		initBackView();

		String url = getIntent().getStringExtra("stloadurl2014");
		title = getIntent().getStringExtra("sttitlekey2014");

		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		layout_tv_title.setText(StringUtils.SafeString(title));

		webView = (WebView) findViewById(R.id.screens_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// Checks the field, not a local, so page titles get through only when the Intent
				// gave no title or an empty one. Each later page title in the same view replaces
				// the one before.
				if (TextUtils.isEmpty(title)) {
					layout_tv_title.setText(StringUtils.SafeString(pageTitle));
				}
			}
		});

		// A missing or empty URL leaves the WebView blank instead of loading anything.
		if (StringUtils.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// 网页能后退时先后退
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// Reached only once the WebView has no history left, so the user steps back through
			// every visited page first.
			finishActivity();
		}
	}
}
