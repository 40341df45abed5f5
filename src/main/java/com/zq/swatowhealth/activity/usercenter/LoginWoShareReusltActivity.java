/*
 * Shows the message passed in the "result" extra after a rejected login, and on the back button or
 * back key logs out and returns ST_LOGIN_FAIL before closing.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.utils.AppUtil;

public class LoginWoShareReusltActivity extends BaseActivity {

	private final String TAG = "LoginWoShareReusltActivity";
	private TextView tv_tip;
	private Button btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_login_result);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		btn_back = (Button)findViewById(R.id.btn_back);
		tv_tip.setText(StringUtils.SafeString(getIntent().getStringExtra("result")));
		btn_back.setOnClickListener(clickListener);
		
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				DoBack();
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs DoBack and then still reaches the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			DoBack();

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出
	 */
	private void DoBack() {
		// Logout runs before setResult, so the caller receives ST_LOGIN_FAIL with the stored login
		// already cleared.
		AppUtil.DoLogout(LoginWoShareReusltActivity.this, false);
		setResult(ZQConfig.ST_LOGIN_FAIL);
		finishActivity();
	}
}
