/*
 * Turns relative image paths into full addresses under ZQConfig.RootUrl; head and normal images
 * share one helper.
 */
package com.zq.swatowhealth.utils;

import com.zq.swatowhealth.config.ZQConfig;

/**
 * 图片、网页参数
 */
public class ZQParams {

	/** 头像地址:相对路径前加站点根地址 */
	public static String GetHeadImageParam(String path) {
		return GetImageUrl(path);
	}

	/** 普通图片地址:相对路径前加站点根地址 */
	public static String GetNormalImageParam(String path) {
		return GetImageUrl(path);
	}

	/** 网页内容的根地址(图片等相对路径) */
	public static String GetWebParam() {
		return ZQConfig.RootUrl;
	}

	private static String GetImageUrl(String path) {
		// Null and absolute http or https paths come back unchanged; "upload/a.png" becomes
		// RootUrl + "upload/a.png", with no slash added.
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return ZQConfig.RootUrl + path;
	}
}
