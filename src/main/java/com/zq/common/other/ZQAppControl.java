/*
 * Bridges a VersionInfo record to the update flow. It copies the version, download address,
 * compulsory flag and remark onto a new UpdateManager bound to the activity and shows its prompt.
 */
package com.zq.common.other;

import android.app.Activity;

import com.zq.common.update.UpdateManager;
import com.zq.common.update.VersionInfo;

/**
 * 应用控制
 */
public class ZQAppControl {

	/**
	 * 显示版本更新提示,选择以后再说时回调laterUpdate
	 */
	public static void ShowUpdateManagerDialog(Activity activity,
			VersionInfo version, UpdateManager.ILaterUpdate laterUpdate) {
		// A new manager is created on every call, so every prompt has its own download state.
		UpdateManager manager = new UpdateManager(activity);
		manager.newVersionName = version.getVersion();
		manager.downApkUrl = version.getUrl();
		// 只有"1"为强制更新
		manager.IsMustUpdate = "1".equals(version.getCompulsory());
		manager.versionExplain = version.getRemark();
		manager.laterUpdate = laterUpdate;
		manager.showNoticeDialog();
	}
}
