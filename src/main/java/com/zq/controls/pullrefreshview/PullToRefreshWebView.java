package com.zq.controls.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 下拉刷新的WebView
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}
}
