// 替身：代替外部单点登录SDK（WoShare）的登录界面基类 com.zqeasy.woshare.activity.WoShareActivity。
// 界面是用代码搭的简单表单：帐号输入框、登录按钮和返回按钮(R.id.GSBtnGoback)。
// 登录按钮把输入的帐号作为令牌交给success；令牌是否属于某个用户由Web服务的GSLogin判断。
package com.zqeasy.woshare.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.swatowhealth.R;
import com.zq.woshare.auth.AuthResponeInfo;

/**
 * 单点登录界面
 */
public class WoShareActivity extends Activity {

	/** 返回按钮，id为R.id.GSBtnGoback */
	protected View goBackButton;

	private EditText et_account;

	/**
	 * 搭建登录界面
	 * 
	 * @param openType 打开方式(替身界面只有一种)
	 */
	protected void InitWoShareView(int openType) {
		int pad = Dip(15);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		// 标题栏
		RelativeLayout top = new RelativeLayout(this);
		top.setBackgroundColor(getResources().getColor(R.color.top_bg));
		root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dip(50)));

		Button btn_back = new Button(this);
		btn_back.setId(R.id.GSBtnGoback);
		btn_back.setText("返回");
		btn_back.setTextColor(Color.WHITE);
		btn_back.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		top.addView(btn_back, backParams);

		TextView tv_title = new TextView(this);
		tv_title.setText("帐号登录");
		tv_title.setTextColor(Color.WHITE);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		top.addView(tv_title, titleParams);

		// 帐号
		et_account = new EditText(this);
		et_account.setHint("请输入帐号");
		et_account.setSingleLine(true);
		et_account.setInputType(InputType.TYPE_CLASS_TEXT);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		accountParams.setMargins(pad, pad * 2, pad, 0);
		root.addView(et_account, accountParams);

		// 登录
		Button btn_login = new Button(this);
		btn_login.setText("登录");
		btn_login.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		loginParams.setMargins(pad, pad, pad, 0);
		root.addView(btn_login, loginParams);

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoLogin();
			}
		});
		// 子类会换成自己的监听
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		goBackButton = btn_back;
		setContentView(root);
	}

	/** 输入的帐号作为令牌；空帐号只提示 */
	private void DoLogin() {
		String account = et_account.getText().toString().trim();
		if (account.length() == 0) {
			Toast.makeText(this, "请输入帐号", Toast.LENGTH_SHORT).show();
			return;
		}
		success(new AuthResponeInfo(account, account));
	}

	/** 登录成功 */
	public void success(AuthResponeInfo info) {
	}

	/** 登录失败 */
	public void fail() {
	}

	/** 绑定成功 */
	public void bindSuccess(String openId, String nickName, String headImg) {
	}

	/** 绑定失败 */
	public void bindFail() {
	}

	/** 清除Cookie(替身界面不用网页，没有Cookie) */
	protected void clearCookies() {
	}

	private int Dip(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
