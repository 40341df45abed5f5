package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;

/**
 * 版本说明
 */
public class VersionExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_text_layout);
		((TextView) findViewById(R.id.layout_tv_title)).setText("版本说明");
		initBackView();

		String versionName = "";
		try {
			versionName = StringUtils.SafeString(getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.layout_tv_content)).setText(getResources()
				.getString(R.string.screens_version_text, versionName));
	}
}
