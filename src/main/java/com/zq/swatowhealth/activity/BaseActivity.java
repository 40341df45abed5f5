package com.zq.swatowhealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

/**
 * Activity基类:登记到应用的Activity列表,持有当前登录用户
 */
public class BaseActivity extends FragmentActivity {
	protected static MyApplication application;
	/** 当前登录用户,未登录为null */
	protected User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		application.addActivity(this);
		user = ConfigHelper.GetUserInfo(this);
	}

	@Override
	protected void onResume() {
		// 每次回到前台重新读取用户,别处的登录、退出在此生效
		user = ConfigHelper.GetUserInfo(this);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在本页登录成功,MainActivity不必再打开用户中心
		if (resultCode == ZQConfig.ST_LOGIN_SUCCESS) {
			application.setMustTurnUserCenter(false);
			application.setLoginSuccess(false);
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	/** 返回按钮 */
	protected void initBackView() {
		findViewById(R.id.layout_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	/** 关闭当前页面 */
	public void finishActivity() {
		application.finishActivity(this);
		IntentUtil.RightOut(this);
	}
}
