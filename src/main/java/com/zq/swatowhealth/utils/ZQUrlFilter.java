/*
 * Recognises links to the site's own host and its subdomains, and opens paths of the form
 * m/type/id as in-app screens, falling back to WebViewActivity for the rest. The static domain is
 * set only on the first getInstance call, so isFLDUrl and isSLDUrl both return false until then.
 */
package com.zq.swatowhealth.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zq.swatowhealth.activity.WebViewActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.UrlInfo;

import java.util.List;

/**
 * 链接过滤:本站(一级域名)的分享链接打开应用内页面,如 RootUrl + "m/a/25" 打开文章25;
 * "m/p/" 为专家,"m/t/" 为教学活动。本站的子域名(二级域名)链接另行解析。
 */
public class ZQUrlFilter {
	private static ZQUrlFilter instance;
	/** 本站域名,取自ZQConfig.RootUrl */
	private static String domain;

	protected ZQUrlFilter() {
	}

	public static ZQUrlFilter getInstance(Context context) {
		if (instance == null) {
			instance = new ZQUrlFilter();
			domain = Uri.parse(ZQConfig.RootUrl).getHost();
		}
		return instance;
	}

	/** 本站链接 */
	public static boolean isFLDUrl(String url) {
		String host = Uri.parse(url).getHost();
		// Requires an exact host match, so www and other subdomains do not count as first-level
		// links.
		return host != null && host.equals(domain);
	}

	/** 本站子域名链接 */
	public static boolean isSLDUrl(String url) {
		String host = Uri.parse(url).getHost();
		// Requires a dot before the domain, so a host that merely ends with the same letters does
		// not match.
		return host != null && domain != null && host.endsWith("." + domain);
	}

	/** 解析本站链接的页面类型和ID,如 m/a/25 */
	public static UrlInfo superFilterFirst(String url) {
		UrlInfo info = new UrlInfo();
		List<String> segments = Uri.parse(url).getPathSegments();
		// Needs exactly three path segments starting with m. For example, /m/a/25 gives type a and
		// id 25; any other path leaves type and id unset.
		if (segments.size() == 3 && segments.get(0).equals("m")) {
			info.setType(segments.get(1));
			info.setId(segments.get(2));
		}
		return info;
	}

	/** 按页面类型打开,其他本站页面用网页打开 */
	public static void returnIntent(Context context, UrlInfo info, String url) {
		// Articles and experts go through ShowPushActivity with push type codes "1" and "2". An
		// unset or unknown type falls through to the web view.
		if ("a".equals(info.getType())) {
			IntentUtil.ShowPushActivity(context, "1", info.getId(), false);
		} else if ("p".equals(info.getType())) {
			IntentUtil.ShowPushActivity(context, "2", info.getId(), false);
		} else if ("t".equals(info.getType())) {
			IntentUtil.ShowTeachDetailFragment(context, info.getId(), null);
		} else {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("stloadurl2014", url);
			context.startActivity(intent);
		}
	}
}
