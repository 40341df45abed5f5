/*
 * Shows the user agreement: a title bar with back control over the agreement text, taken from a
 * string resource and placed in the shared text layout.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_text_layout);
		((TextView) findViewById(R.id.layout_tv_title)).setText("用户协议");
		initBackView();
		((TextView) findViewById(R.id.layout_tv_content)).setText(R.string.screens_agreement_text);
	}
}
