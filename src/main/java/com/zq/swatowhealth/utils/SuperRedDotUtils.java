/*
 * Keeps one-time boolean flags in the "SuperRedDot" preferences file. Each flag is keyed by its
 * name plus a user id, so every account has its own flags.
 */
package com.zq.swatowhealth.utils;

import android.content.Context;

/**
 * 红点提示标记(SharedPreferences)
 */
public class SuperRedDotUtils {
	/** 已进入过设置登录密码页 */
	public static final String IS_ENTER_PWD = "IS_ENTER_PWD";
	private static final String PREFERENCES_NAME = "SuperRedDot";

	/** 标记是否已设置;userId可为null */
	public static boolean isEnterFlag(Context context, String userId, String key) {
		// A null userId keys the flag by name alone, for example IS_ENTER_PWD, while user 12 uses
		// IS_ENTER_PWD12. A flag that was never set reads as false.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getBoolean(key + (userId == null ? "" : userId), false);
	}

	/** 设置标记;userId可为null */
	public static void setEnterFlag(Context context, String userId, String key) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key + (userId == null ? "" : userId), true).commit();
	}
}
