/*
 * Reads and writes the logged-in user as JSON in the "ZQConfig" preferences file. It also sends
 * the user to login or to the user center depending on what is stored. An empty stored string
 * means nobody is logged in.
 */
package com.zq.swatowhealth.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.model.User;

/**
 * 配置:登录用户以JSON保存在SharedPreferences的"JSlogin2014"下
 */
public class ConfigHelper {
	private static final String PREFERENCES_NAME = "ZQConfig";
	private static final String USER_KEY = "JSlogin2014";

	/** 当前登录用户,未登录返回null */
	public static User GetUserInfo(Context context) {
		String json = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(USER_KEY, "");
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		// Malformed stored JSON makes fastjson throw here instead of returning null.
		return JSON.parseObject(json, User.class);
	}

	/** 用户序列化为JSON */
	public static String SetUserInfo(User user) {
		// Only serialises the user; the resulting string must be saved separately, for example
		// with SetSharePReferencesValue.
		return JSON.toJSONString(user);
	}

	public static void SetSharePReferencesValue(String key, String value, int mode, Context context) {
		// commit writes synchronously, so the value is on disk when this method returns.
		context.getSharedPreferences(PREFERENCES_NAME, mode).edit().putString(key, value).commit();
	}

	/** 未登录打开登录,已登录打开用户中心 */
	public static void LoginUser(Activity activity) {
		User user = GetUserInfo(activity);
		// A stored user with an empty id also counts as not logged in.
		if (user == null || StringUtils.isEmpty(user.getUserID())) {
			IntentUtil.ShowLogin(activity);
		} else {
			IntentUtil.ShowActivityForResult(activity, UserCenterActivity.class);
		}
	}
}
