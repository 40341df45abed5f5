/*
 * Static helpers to read the status bar height, launch another installed app by package name, and
 * check whether any running task was started from a given package.
 */
package com.zq.common.other;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 常用方法
 */
public class CommonUtil {

	/**
	 * 状态栏高度(px)
	 */
	public static int getStatusBarHeight(Activity activity) {
		// Looks up the platform's own dimension resource by name. If it is absent the id is 0 and
		// the height is reported as 0.
		int id = activity.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 按包名启动应用
	 */
	public static void startAppByPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		// A null intent means the package has no launch activity or is not installed, and then
		// nothing happens.
		if (intent != null) {
			// NEW_TASK is required because the context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 该包名的任务是否在运行
	 */
	public static boolean getTaskRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 100 tasks, matching each one's base activity package. packageName must
		// not be null.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo info : tasks) {
				if (info.baseActivity != null
						&& packageName.equals(info.baseActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
}
