/*
 * Shows the server's notes for the installed version. onCreate reads the installed version name
 * and hands it to LoadTask. LoadTask queries the app-entry service and keeps the matching Android
 * entry. The text view then shows that entry's name and remark, or a toast appears on failure.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.common.update.VersionInfo;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.VersionInfoResult;

/**
 * 版本说明:服务端给出的当前安装版本的说明(AppEnter.asmx GetAppVersion 的remark)
 */
public class VersionExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_text_layout);
		((TextView) findViewById(R.id.layout_tv_title)).setText("版本说明");
		initBackView();

		// Starts empty, so even when the lookup throws, params[0] is non-null for the equals call
		// below.
		String versionName = "";
		try {
			versionName = StringUtils.SafeString(getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new LoadTask().execute(versionName);
	}

	class LoadTask extends AsyncTask<String, Integer, VersionInfo> {
		@Override
		protected VersionInfo doInBackground(String... params) {
			VersionInfoResult result = ZQFactory.Instance().CreateAppEnter().GetAppVersion(1, params[0]);
			if (result != null && result.getVersioninfolist() != null) {
				// 安卓版(type "1")里版本号与安装版本相同的一条
				for (VersionInfo v : result.getVersioninfolist()) {
					// Needs both type "1" and an exact, case-sensitive version match, and the
					// first match wins. For example, an installed "2.1" will not match an entry
					// "2.1.0".
					if ("1".equals(v.getType()) && params[0].equals(v.getVersion())) {
						return v;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(VersionInfo result) {
			super.onPostExecute(result);
			// A null result, a missing list and no matching entry all end here with the generic
			// error toast.
			if (result == null) {
				Toast.ToastMessage(VersionExplainActivity.this, getResources().getString(R.string.str_error));
			} else {
				((TextView) findViewById(R.id.layout_tv_content)).setText(result.getVersionname() + "\n\n" + result.getRemark());
			}
		}
	}
}
