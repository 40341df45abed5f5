/*
 * Placeholder screen on the shared plain layout, with only the favourite-merchants title and a
 * back control.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;

/**
 * 收藏商家(代码里没有它的内容，只有标题与返回)
 */
public class CollectCompanyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_plain_layout);
		((TextView) findViewById(R.id.layout_tv_title)).setText("收藏商家");
		initBackView();
	}
}
