/*
 * Lets the signed-in user set or change the login password. The mode is fixed in onCreate from the
 * static UserCenterActivity.hasPwd, which also hides the old-password box when no password exists
 * yet. The OK button validates the input locally and checks the network, then starts UpdateTask.
 * The task shows a progress dialog and disables the button before the call and undoes both
 * afterwards. On success it sets the static flag, so other screens switch to change mode.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.SuperRedDotUtils;

/**
 * 设置/修改登录密码。已有密码(UserCenterActivity.hasPwd)时要先填原密码。
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_oldpwd, et_newpwd, et_confirmpwd;
	private Button btn_ok;
	private MyProgressDialog dialog;
	/** 打开时是否已有密码 */
	private boolean hasPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_update_pwd_layout);
		initBackView();

		// 进入过本页,个人中心设置上的红点不再显示
		SuperRedDotUtils.setEnterFlag(this, null, SuperRedDotUtils.IS_ENTER_PWD);
		// Copied into a field so the mode and the success message stay as the screen opened, even
		// after the static flag turns true.
		hasPwd = UserCenterActivity.hasPwd;
		((TextView) findViewById(R.id.layout_tv_title)).setText(hasPwd ? "修改登录密码" : "设置登录密码");
		et_oldpwd = (EditText) findViewById(R.id.layout_et_oldpwd);
		et_newpwd = (EditText) findViewById(R.id.layout_et_newpwd);
		et_confirmpwd = (EditText) findViewById(R.id.layout_et_confirmpwd);
		btn_ok = (Button) findViewById(R.id.layout_btn_ok);
		// 设置密码时没有原密码
		et_oldpwd.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
		btn_ok.setOnClickListener(this);
		dialog = new MyProgressDialog(this, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_btn_ok) {
			// In set mode the hidden box is ignored and an empty old password is sent.
			String oldPwd = hasPwd ? et_oldpwd.getText().toString() : "";
			String newPwd = et_newpwd.getText().toString();
			String confirmPwd = et_confirmpwd.getText().toString();
			// Checks run in order and stop at the first failure: missing old password, empty new
			// password, then a mismatch. For example, new "abc" with confirm "abd" shows the
			// mismatch toast. Nothing is trimmed, so spaces count as characters.
			if (hasPwd && StringUtils.isEmpty(oldPwd)) {
				Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(newPwd)) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else if (AppUtil.CheckNetworkState(this)) {
				// Arguments go in the order user ID, old, new, matching params[0], [1] and [2] in
				// doInBackground. user is the field inherited from BaseActivity.
				new UpdateTask().execute(user.getUserID(), oldPwd, newPwd);
			}
		}
	}

	class UpdateTask extends AsyncTask<String, Integer, UserResult> {

		@Override
		protected UserResult doInBackground(String... params) {
			// Runs off the main thread. A null result is handled in onPostExecute as a general
			// failure.
			return ZQFactory.Instance().CreateUser().UpdatePwd(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(UserResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			btn_ok.setEnabled(true);
			// A null result shows the generic error string. A ret of "0" counts as success, and
			// any other ret shows the server's own message.
			if (result == null) {
				Toast.ToastMessage(UpdatePwdActivity.this, getResources().getString(R.string.str_error));
			} else if ("0".equals(result.getRet())) {
				// 个人中心与设置页据此显示"修改登录密码"，回到个人中心时再向服务查一次
				UserCenterActivity.hasPwd = true;
				// Runs after the static flag is set, so the red-dot update sees the new state.
				UserCenterActivity.setBtnSettingRed(UpdatePwdActivity.this);
				Toast.makeText(UpdatePwdActivity.this, hasPwd ? "密码修改成功" : "密码设置成功", Toast.LENGTH_SHORT).show();
				finishActivity();
			} else {
				Toast.makeText(UpdatePwdActivity.this, StringUtils.SafeString(result.getMsg()), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			// Blocks a second tap from starting a parallel request. onPostExecute re-enables the
			// button on every outcome.
			btn_ok.setEnabled(false);
		}
	}
}
