/*
 * Shows a web questionnaire page in a pull-to-refresh WebView, under a header with a back button
 * and the user's avatar. InitControlsAndBind reads the stored user and the target URL, then
 * configures and loads the WebView and wires the pull gestures. Pulling down reloads the page, and
 * onPageFinished closes that indicator, copies the page title into the header and stamps the
 * refresh time. Tapping the avatar calls ConfigHelper.LoginUser; the back key, the back button or
 * a child result of 1000 finish the activity.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zq.common.date.DateUtil;
import com.zq.common.other.StringUtils;
import com.zq.controls.CircleImageView;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshWebView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.ZQParams;

/**
 * 测试问卷
 */
public class ExaminationActivity extends BaseActivity implements View.OnClickListener {
	ImageButton layout_btn_back;
	CircleImageView img_head;
	TextView layout_tv_title;
	WebView down_web;
	private PullToRefreshWebView pullToRefreshWebView;
	/**
	 * Public and static, so the head-image value last set by setHeadImg can be read from other
	 * classes; it starts as "nopic".
	 */
	public static String userHeadImg = "nopic";
	User user;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_layout);
		InitControlsAndBind();
	}

	private void InitControlsAndBind() {
		user = ConfigHelper.GetUserInfo(this);
		if (getIntent() != null)
			url = getIntent().getStringExtra("url");
		System.out.println("===========" + url);
		// Without a non-empty "url" extra, the default exam page is built by appending the current
		// user's ID, if any, to ZQConfig.Exam_Url.
		if (!StringUtils.isNotEmpty(url))
			url = ZQConfig.Exam_Url + (user == null ? "" : user.getUserID());
		System.out.println("===========" + url);
		layout_btn_back = (ImageButton) findViewById(R.id.layout_btn_back);
		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.down_web);
		down_web = pullToRefreshWebView.getRefreshableView();
		// 初始化设置
		WebSettings webset = down_web.getSettings();
		// Scripts, DOM storage and the database API are turned on before loadUrl, so the first
		// page already runs with them.
		webset.setJavaScriptEnabled(true);
		webset.setDomStorageEnabled(true);
		webset.setDatabaseEnabled(true);
		down_web.loadUrl(url);
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				Log.i("webview.url=", down_web.getUrl());
				down_web.reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
				// Pull-up has nothing to load, so its indicator is closed at once.
				pullToRefreshWebView.onPullUpRefreshComplete();
			}
		});
		// setHeadImg reads the user again from ConfigHelper rather than reusing the one read
		// above.
		setHeadImg();
		down_web.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				System.out.println("onPageFinished=" + url);
				layout_tv_title.setText(view.getTitle());
				pullToRefreshWebView.setLastUpdatedLabel("最后刷新:" + DateUtil.formatNowDateTime());
				// This call is what ends a pull-down started by reload.
				pullToRefreshWebView.onPullDownRefreshComplete();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading=" + url);
				// Every link is loaded inside this same WebView, and returning true keeps the
				// navigation out of any other app.
				view.loadUrl(url);
				return true;
			}
		});
		layout_btn_back.setOnClickListener(this);
		img_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_btn_back:
			finishActivity();
			break;
		case R.id.img_head:
			// Tapping the avatar calls ConfigHelper.LoginUser whether or not a user is already
			// stored.
			ConfigHelper.LoginUser(this);
			break;
		}
	}

	/**
	 * 设置头像
	 */
	private void setHeadImg() {
		user = ConfigHelper.GetUserInfo(this);
		// There are three cases: with no stored user a generic icon is shown, a user without a
		// head image gets the default head, and otherwise the image is loaded from the URL built
		// by ZQParams.
		if (user == null) {
			img_head.setImageResource(R.drawable.icon_yonghu_ffffff_2x);
		} else {
			userHeadImg = user.getHeadimg();
			if (StringUtils.isNotEmpty(user.getHeadimg())) {
				img_head.setImageUrl(ZQParams.GetHeadImageParam(user.getHeadimg()));// 加载头像
			} else {
				img_head.setImageResource(R.drawable.default_head_img);
			}
		}
	}

	/**
	 * 是否已经登录
	 */
	public boolean isLogin() {
		// A user counts as logged in only when one is stored and its ID passes
		// StringUtils.isNumber.
		return user != null && StringUtils.isNumber(user.getUserID());
	}

	/**
	 * 退出事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; other keys go on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any started activity that returns 1000 closes this
		// one, whatever the request code.
		if (resultCode == 1000) {
			finishActivity();
		}
	}
}
