/*
 * Fetches version info in the background, then on the UI thread calls exactly one IVersionUpdate
 * method. That is the error callback when the request fails, the latest-version callback when no
 * newer type "1" version exists, and otherwise the forced or optional update callback, chosen by
 * the compulsory flag.
 */
package com.zq.swatowhealth.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.zq.common.other.StringUtils;
import com.zq.common.update.VersionInfo;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.VersionInfoResult;
import com.zq.swatowhealth.utils.AppUtil;

/**
 * 检查版本更新:取类型为"1"的第一个版本,与本应用的版本号比较
 */
public class DoUpdateTask extends AsyncTask<Void, Integer, VersionInfoResult> {
	private Activity activity;
	private IVersionUpdate versionUpdate;

	public DoUpdateTask(Activity activity, IVersionUpdate versionUpdate) {
		this.activity = activity;
		this.versionUpdate = versionUpdate;
	}

	@Override
	protected VersionInfoResult doInBackground(Void... params) {
		return ZQFactory.Instance().CreateAppEnter().GetAppVersion(1, "");
	}

	@Override
	protected void onPostExecute(VersionInfoResult result) {
		// 请求失败
		if (result == null) {
			versionUpdate.onUpdateError();
			return;
		}
		VersionInfo version = null;
		// The first entry whose type is "1" is used; a null list or no match leads to
		// onLastVersion.
		if (result.getVersioninfolist() != null) {
			for (VersionInfo v : result.getVersioninfolist()) {
				if ("1".equals(v.getType())) {
					version = v;
					break;
				}
			}
		}
		// "5.0"去掉".0"为5,与versionCode比较,更高才算有更新
		if (version == null
				|| StringUtils.SafeInt(version.getVersion().replace(".0", ""), 0) <= AppUtil.getPackageCode(activity)) {
			versionUpdate.onLastVersion();
		} else if ("1".equals(version.getCompulsory())) {
			versionUpdate.onMustUpdate(version);
		} else {
			versionUpdate.onHasUpdate(version);
		}
	}
}
