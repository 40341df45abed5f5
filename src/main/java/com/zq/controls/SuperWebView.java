package com.zq.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示HTML内容的WebView:图片地址补全为站点地址,图片宽度适应屏幕
 */
public class SuperWebView extends WebView {

	/** 是否可缩放查看图片 */
	public boolean isZoomImg = false;

	private String rootUrl = "";

	// 相对地址的img src
	private static final Pattern IMG_SRC = Pattern.compile(
			"(<img[^>]*?\\ssrc\\s*=\\s*[\"']?)(?![\"']|https?:|data:|file:)/?", Pattern.CASE_INSENSITIVE);

	public SuperWebView(Context context) {
		super(context);
	}

	public SuperWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化设置
	 * @param rootUrl 站点根地址,replaceTag用它补全图片地址
	 */
	public void InitSetting(String rootUrl) {
		this.rootUrl = rootUrl == null ? "" : rootUrl;
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
	}

	/**
	 * 替换标签(图片地址用InitSetting的根地址)
	 */
	public String replaceTag(String html) {
		return replaceTag(rootUrl, html);
	}

	/**
	 * 替换标签:相对图片地址前加根地址,图片宽度不超过屏幕
	 */
	public String replaceTag(String rootUrl, String html) {
		if (html == null)
			html = "";
		Matcher m = IMG_SRC.matcher(html);
		html = m.replaceAll("$1" + Matcher.quoteReplacement(rootUrl == null ? "" : rootUrl));
		return "<style>img{max-width:100%;height:auto;}</style>" + html;
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		// isZoomImg:允许双指缩放查看图片
		WebSettings settings = getSettings();
		settings.setSupportZoom(isZoomImg);
		settings.setBuiltInZoomControls(isZoomImg);
		settings.setDisplayZoomControls(false);
		super.loadData(data, mimeType, encoding);
	}
}
