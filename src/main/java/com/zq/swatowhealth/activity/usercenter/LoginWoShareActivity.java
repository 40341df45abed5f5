/*
 * Drives login through the superclass's authorization flow and turns its callbacks into a result
 * for the calling screen. On auth success the token and user code go to GetUserInfo, which calls
 * GSLogin off the main thread and hands the outcome to setLoginResult. That method either stores a
 * User built from the response, starts push and counting, and returns ST_LOGIN_SUCCESS, or logs
 * out and shows the server message in LoginWoShareReusltActivity. A bind callback instead returns
 * the third-party profile with result code 404.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zq.common.count.ZQCount;
import com.zq.common.other.Toast;
import com.zq.push.model.PushInfo;
import com.zq.push.model.PushInfoResult;
import com.zq.push.service.ZQPush;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.enums.UserTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.usercenter.GSLoginResult;
import com.zq.swatowhealth.model.usercenter.ThredObjInfo;
import com.zq.swatowhealth.push.PushServiceTask;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.woshare.auth.AuthResponeInfo;
import com.zqeasy.woshare.activity.WoShareActivity;

/**
 * 登录页面
 */
public class LoginWoShareActivity extends WoShareActivity {

	private MyApplication application;
	private final String TAG = "LoginWoShareActivity ";
	/**
	 * Read from the "stopenflag" extra and passed to InitWoShareView; -1 when the extra is absent.
	 */
	private int openType = -1;
	/**
	 * Read from the "STloginflag2014" extra, default -1, and returned unchanged under the same key
	 * in the success result.
	 */
	private int LoginFlag = 0;

	/**
	 * Only ever "n" in this class; stored as the user's power in setLoginResult.
	 */
	private String isAorth = "n";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (MyApplication) getApplication();
		application.addActivity(this);

		Intent intent = getIntent();
		openType = intent.getIntExtra("stopenflag", -1);
		LoginFlag = intent.getIntExtra("STloginflag2014",-1);
		
		InitWoShareView(openType);
		goBackButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.GSBtnGoback) {
				DoBack();
			}
		}

	};

	@Override
	public void success(AuthResponeInfo responeInfo) {
		super.success(responeInfo);
		// GetUserInfo keeps the token and user code in its own fields so its onPostExecute can
		// pass them to setLoginResult along with the server reply.
		new GetUserInfo().execute(responeInfo.getToken(),responeInfo.getUserCode());
	}

	@Override
	public void fail() {
		// 登录失败
		finish();
		super.fail();
	}

	@Override
	public void bindSuccess(String openId, String nickName, String headImg) {
		System.out.println("openId = " + openId);
		System.out.println("nickName = " + nickName);
		System.out.println("headImg = " + headImg);
		
		ThredObjInfo th = new ThredObjInfo();
		th.setOpenid(openId);
		th.setName(nickName);
		th.setHeadimg(headImg);
		//绑定成功
		Intent intent = new Intent();
		intent.putExtra("stthrobjkey2014",th);
		// Result code 404 marks a bind result, distinct from ST_LOGIN_SUCCESS; the profile goes
		// back under "stthrobjkey2014" and finish runs before the superclass callback.
		setResult(404,intent);
		finish();
		
		super.bindSuccess(openId, nickName, headImg);
	}

	@Override
	public void bindFail() {
		// 绑定失败
		finish();
		super.bindFail();
	}
	private class GetUserInfo extends AsyncTask<String, Integer, GSLoginResult>{

		private String token,ucode;
		@Override
		protected GSLoginResult doInBackground(String... args) {
			token = args[0];
			ucode = args[1];

			// Only the token is passed to GSLogin; ucode is kept solely for the User record built
			// later.
			return  ZQFactory.Instance().CreateHealthIndex().GSLogin(token,"");
		}
		@Override
		protected void onPostExecute(GSLoginResult uinfo) {
			setLoginResult(token,ucode,uinfo);
			super.onPostExecute(uinfo);
		}
		
	}
	protected void setLoginResult(String  token,String ucode,GSLoginResult info) {

		// A null reply is treated as an error: the stored login is cleared, the generic error
		// string shown and the screen closed.
		if (info == null) {
			AppUtil.DoLogout(LoginWoShareActivity.this, false);

			Toast.ToastMessage(LoginWoShareActivity.this, this
					.getResources().getString(R.string.str_error));

			finish();
		} else {

			// Any ret other than "-1" is handled as a successful login.
			if (!info.getRet().equals("-1")) {
				info.getRet().equals("-2");

				User user = new User();
				// Userstyle "0" maps to User and "1" to Expert; any other value leaves the user
				// type null.
				user.setUserType(info.getUserstyle().equals("0") ? UserTypeEnum.User
						: (info.getUserstyle().equals("1") ? UserTypeEnum.Expert
								: null));
				user.setToken(token);
				user.setUserCode(ucode);
				user.setUserNickName(info.getNickname());
				user.setUserName(info.getAccount());
				user.setUserID(info.getId());
				user.setHeadimg(info.getHeadimg());
				user.setPower(isAorth);
				user.setSetPwd(info.getPassword());

				// The user is persisted in private preferences under "JSlogin2014" before the push
				// task, device binding and login count run.
				ConfigHelper.SetSharePReferencesValue("JSlogin2014", ConfigHelper.SetUserInfo(user), MODE_PRIVATE, this);
				//启动PUSH服务
				PushServiceTask pustTask = new PushServiceTask(this);
				pustTask.execute();
				//绑定用户
				ZQPush.devBind(this, info.getAccount());
				//登录量统计
				ZQCount.getInstance().pushEvent(user.getUserID(), ZQCount.EventType.USER_LOGIN_COUNT);
				application.setUserLoginResult(info);

				Log.i("loginwoshare", "resultCode=100");
				Intent i = new Intent();
				i.putExtra("STloginflag2014", LoginFlag);
				i.putExtra("JSloginsuccess2014", 1);
				// The success result carries LoginFlag and JSloginsuccess2014 = 1, and the
				// application's login-success and must-turn-user-center flags are set before
				// finish.
				setResult(ZQConfig.ST_LOGIN_SUCCESS, i);
				MyApplication application = (MyApplication)getApplication();
				application.setLoginSuccess(true);
				application.setMustTurnUserCenter(true);
				finish();

			} else {
				// Ret "-1": the stored login is cleared and the server's message is passed to
				// LoginWoShareReusltActivity as the "result" extra.
				AppUtil.DoLogout(LoginWoShareActivity.this, false);
				Intent intent = new Intent(LoginWoShareActivity.this,LoginWoShareReusltActivity.class);
				intent.putExtra("result", info.getMsg());
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * Fetches the push list for a numeric user ID and stops the push service when any entry has
	 * push type 99; a null result, ret "-1" or a null list leaves the service running.
	 */
	class LoadDataTask extends AsyncTask<String, Integer, PushInfoResult> {
		@Override
		protected PushInfoResult doInBackground(String... userID) {
			return ZQFactory.Instance().CreatePush().GetList(Integer.parseInt(userID[0]));
		}
		@Override
		protected void onPostExecute(PushInfoResult userResult) {
			if (userResult != null){
				boolean isStart = true;
				if (!userResult.getRet().equals("-1")){
					if (userResult.getList() != null){
						for (PushInfo p : userResult.getList()) {
							if (p.getPushtype() == 99){
								isStart = false;
							}
						}
					}
				}
				if (!isStart){
					ZQPush.stopPushService();
				}
			}
		}
	}
	private void DoBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DoBack();
	}
	@Override
	protected void onDestroy() {

		System.out.println("-----------clearCache");
		// clearCookies from the superclass runs before the superclass teardown in onDestroy.
		clearCookies();
		super.onDestroy();
	}
}
