/*
 * Holds app-wide settings: the root URL loaded once at class initialisation, URLs built from it,
 * request and result codes, and mutable screen size and notification counters. The URL fields are
 * joined to the root when the class loads, so a later change to RootUrl does not update them,
 * while GetServiceUrl reads RootUrl on every call.
 */
package com.zq.swatowhealth.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置
 */
public class ZQConfig {

	/** 站点根地址(以"/"结尾):系统属性zq.root.url,否则取zqconfig.properties的RootUrl */
	public static String RootUrl = LoadRootUrl();

	/** WebService地址 */
	public static String GetServiceUrl() {
		// For example, a root of "abc/" gives "abc/WebService/".
		return RootUrl + "WebService/";
	}

	/** 客户端版本号 */
	public static final int VersionCode = 1;
	/** 客户端标识 */
	public static final String CLIENT = "android";

	/** 分享(首页):分享的链接,即安装包的下载地址 */
	public static String Share_Url = RootUrl + "upload/swatowhealth.apk";
	/** 文章/公告分享,{0}为ID */
	public static String Health_Share_Url = RootUrl + "m/a/{0}";
	/** 专家分享,{0}为ID */
	public static String Mavin_Share_Url = RootUrl + "m/p/{0}";
	/** 教学活动分享,{0}为ID */
	public static String Activity_Share_Url = RootUrl + "m/t/{0}";
	/** 问卷测试页,后接用户ID */
	public static String Exam_Url = RootUrl + "exam/?userid=";

	// 返回码
	public static final int ST_LOGIN_SUCCESS = 100;
	public static final int ST_LOGIN_FAIL = 101;
	public static final int ST_ADD_ADDRESS_SUCCESS = 102;
	public static final int REQUEST_SEARCH_COMPANY_LIST = 103;
	public static final int REQUEST_SEARCH_SHOP_LIST = 104;
	public static final int ST_GO_SHOP = 105;
	// 请求码
	public static final int ST_LOGIN_REQUEST_CODE = 200;
	public static final int ST_REQUEST_CODE = 201;

	/** 屏幕宽高 */
	public static int ScreenWidth;
	public static int ScreenHeight;

	/** 通知栏计数 */
	public static int NOTIFIER_NUMBER = 1;

	private static String LoadRootUrl() {
		// A non-empty system property takes priority over the properties file.
		String url = System.getProperty("zq.root.url");
		if (url != null && url.length() > 0) {
			return url;
		}
		Properties p = new Properties();
		try {
			InputStream in = ZQConfig.class.getResourceAsStream("/zqconfig.properties");
			if (in != null) {
				p.load(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file, a load failure or a missing RootUrl key all fall back to the default
		// given here.
		return p.getProperty("RootUrl", "");
	}
}
