/*
 * Builds the account settings screen, with rows for cache clearing, password changes, updates,
 * agreement and feedback, a logout button and a push-notification switch, all routed through one
 * click handler. On creation it loads the stored user, sets the switch from the saved push state
 * and starts a background version check. That check fills in the shared update manager or sets the
 * up-to-date flag, and those fields decide what a later tap on the update row does. Toggling the
 * switch runs a background task that saves the new state and starts or stops the push service.
 * Both tasks show the shared progress dialog while they run and close it when they finish.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.common.tool.DataCleanManager;
import com.zq.common.update.UpdateManager;
import com.zq.common.update.VersionInfo;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.push.model.PushInfo;
import com.zq.push.model.PushInfoResult;
import com.zq.push.service.ZQPush;
import com.zq.push.utils.PushState;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.enums.UserTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.VersionInfoResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "SettingActivity";
	private MyProgressDialog dialog;
	private TextView layout_tv_update;
	private UpdateManager manager = null;
	/**
	 * Set to true once the version check finds nothing newer, after which taps on the update row
	 * do nothing.
	 */
	private boolean islast = false;
	boolean isExit = false;
	public RelativeLayout layout_paypwd;
	public ImageView layout_red_dot_pwd;
	private CheckBox switchbutton_newmsg;
	private User user;
	private String typesString;
	private TextView tv_loginPwd;
	MyAlertDialog myAlertDialog;
	int pushType;
	String status;
	boolean isFirst = true;
	boolean isOpen = true;
	private StringBuilder typesStringBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_setting_layout);
		InitControlsAndBind();
	}

	private void InitControlsAndBind(){
		dialog = new MyProgressDialog(this, null);
		layout_tv_update = (TextView)findViewById(R.id.layout_tv_update);
		TextView tv_title = (TextView)findViewById(R.id.layout_tv_title);
		tv_title.setText("设置");
		Button btnExit = (Button) findViewById(R.id.layout_btn_exit);
		switchbutton_newmsg = (CheckBox) findViewById(R.id.switchbutton_newmsg);
		ImageButton btnBack = (ImageButton)findViewById(R.id.layout_btn_back);
		RelativeLayout layout_sysmsg = (RelativeLayout)findViewById(R.id.layout_sysmsg);
		RelativeLayout layout_loginpwd = (RelativeLayout)findViewById(R.id.layout_loginpwd);
		layout_paypwd = (RelativeLayout)findViewById(R.id.layout_paypwd);
		RelativeLayout layout_update = (RelativeLayout)findViewById(R.id.layout_update);
		RelativeLayout layout_version = (RelativeLayout)findViewById(R.id.layout_version);
		RelativeLayout layout_agreement = (RelativeLayout)findViewById(R.id.layout_agreement);
		RelativeLayout layout_feedback = (RelativeLayout)findViewById(R.id.layout_feedback);
		layout_red_dot_pwd = (ImageView)findViewById(R.id.layout_red_dot_pwd);
		tv_loginPwd = (TextView)findViewById(R.id.tv_loginPwd);
		
		findViewById(R.id.layout_clean).setOnClickListener(this);
		
		btnExit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		layout_sysmsg.setOnClickListener(this);
		layout_loginpwd.setOnClickListener(this);
		layout_paypwd.setOnClickListener(this);
		layout_update.setOnClickListener(this);
		layout_version.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		switchbutton_newmsg.setOnClickListener(this);
		
		// The user is read here before the version check so the push switch below can be keyed to
		// this user's ID.
		user = ConfigHelper.GetUserInfo(this);
		DoUpdate d = new DoUpdate();
		d.execute();
		
		if(user!=null&&StringUtils.isNotEmpty(user.getUserID())){
			// Without a stored user ID the switch keeps the checked state from the layout.
			switchbutton_newmsg.setChecked(PushState.isOpen(getApplicationContext(), user.getUserID()));
		}else{
			Log.e(TAG, "用户名不存在，需要先登录！");
		}
	}
	
	LoadDateTask ldt;
	UpdateDateTask udt;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the stored user is read again and the screen closes; a failed
		// login is passed back to the caller before the screen closes.
		if(resultCode == ZQConfig.ST_LOGIN_SUCCESS){
			Log.e(TAG, "person");
			User user = ConfigHelper.GetUserInfo(this);
			if(user.getUserType().equals(UserTypeEnum.User)){
			}else if(user.getUserType().equals(UserTypeEnum.Company)){
			}
			finishActivity();
		}else if(resultCode == ZQConfig.ST_LOGIN_FAIL){
			setResult(ZQConfig.ST_LOGIN_FAIL);
			finishActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void DoBack(){
		finishActivity();
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		// Every click is dropped while the network check fails, including back and the switch.
		if(AppUtil.CheckNetworkState(this) == false) return;
		int id = v.getId();
		if (id == R.id.layout_btn_back) {
			DoBack();
		} else if (id == R.id.layout_btn_exit) {
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setMessage("是否退出当前帐号？");

			dialog.setPositiveButton("取消", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setNegativeButton("确定", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Logging out also closes the user center screen so that it does not stay on
					// the stack with old account data.
					AppUtil.DoLogout(SettingActivity.this, true);
					application.finishActivity(UserCenterActivity.class);
					finishActivity();
				}
			});
		} else if (id == R.id.layout_clean) {
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setMessage("清除缓存将清除图片、数据等资料，您确定要清除缓存吗？");

			dialog.setPositiveButton("取消", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setNegativeButton("确定", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// External cache, internal cache and private files are cleared in that order,
					// and the toast is shown once all three calls have returned.
					DataCleanManager.cleanExternalCache(getApplicationContext());
					DataCleanManager.cleanInternalCache(getApplicationContext());
					DataCleanManager.cleanFiles(getApplicationContext());
					Toast.ToastMessage(SettingActivity.this, "成功清除缓存");
				}
			});
		} else if (id == R.id.layout_sysmsg) {
		} else if (id == R.id.layout_loginpwd) {
			IntentUtil.ShowActivity(this, UpdatePwdActivity.class);
		} else if (id == R.id.layout_paypwd) {
			final MyAlertDialog cdialog = new MyAlertDialog(this);
			cdialog.setTitle("设置消费密码");
			cdialog.setMessage("消费密码是您在本地消费，使用易惠卡的重要安全凭证，不能与登录密码相同。");
			cdialog.setNegativeButton("确定", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentUtil.ShowPayPwd(SettingActivity.this,0);
					cdialog.dismiss();
				}
			});
		} else if (id == R.id.layout_update) {
			// With no newer version found and no manager built, the earlier check found no usable
			// entry or has not finished, so it runs again; with a manager built, its notice dialog
			// is shown instead.
			if(!islast && manager == null){
				new DoUpdate().execute();					
			}else if(!islast && manager != null){
				manager.showNoticeDialog();						
			}
		} else if (id == R.id.layout_version) {
			IntentUtil.ShowActivity(this, VersionExplainActivity.class);
		} else if (id == R.id.layout_agreement) {
			IntentUtil.ShowActivity(this, UserAgreementActivity.class);
		} else if (id == R.id.layout_feedback) {
			IntentUtil.ShowActivity(this, IdeaFeedbackActivity.class);
		} else if (id == R.id.switchbutton_newmsg) {
			// A CheckBox changes its checked state before its click listener runs, so unchecked
			// here means the user is turning notifications off. That case asks for confirmation,
			// and cancelling puts the check back.
			if(!switchbutton_newmsg.isChecked()){
				myAlertDialog = new MyAlertDialog(this);
				myAlertDialog.setMessage("关闭消息提醒将接收不到任何推送通知，确定关闭？");
				myAlertDialog.setCanceledOnTouchOutside(false);
				myAlertDialog.setCancelable(false);
				myAlertDialog.setPositiveButton("取消", new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switchbutton_newmsg.setChecked(true);
						myAlertDialog.dismiss();
					}
				});
				myAlertDialog.setNegativeButton("确定", new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The service is stopped here and again inside the task, because the task
						// stops it whenever the box is unchecked.
						ZQPush.stopPushService();
						udt = new UpdateDateTask();
						udt.execute(user);
						myAlertDialog.dismiss();
					}
				});
			}else{
				udt = new UpdateDateTask();
				udt.execute(user);
			}
		}
	}

	/**
	 * Copies the remote version's number, download URL, forced flag ("1" means the update is
	 * required) and remark into the manager, creating the manager on first use.
	 */
	public void setVersion(VersionInfo version) {
		if (manager == null) {
			manager = new UpdateManager(this);
		}
		manager.newVersionName = version.getVersion();
		manager.downApkUrl = version.getUrl();
		manager.IsMustUpdate = version.getCompulsory().equals("1");
		manager.versionExplain = version.getRemark();
		layout_tv_update.setText(version.getVersionname());
		findViewById(R.id.layout_img_update).setVisibility(View.GONE);
	}
	
	/**
	 * The argument is stored as the up-to-date flag, but the label is always set to the up-to-date
	 * text, whatever the value.
	 */
	public void setVersion(boolean version) {
		islast = version;
		layout_tv_update.setText("已是最新版");
		findViewById(R.id.layout_img_update).setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		MyApplication application = (MyApplication) getApplication();
		user = ConfigHelper.GetUserInfo(this);
		// Company accounts have the pay-password row hidden; other accounts get the login-password
		// label from the static flag in the user center screen, which is re-read on every resume.
		if(user != null && user.getUserType() != null){
			if(user.getUserType() == UserTypeEnum.Company){
				layout_paypwd.setVisibility(View.GONE);
			}else if(UserCenterActivity.hasPwd){
				tv_loginPwd.setText("修改登录密码");
			}else{
				tv_loginPwd.setText("设置登录密码");
			}
		}
		super.onResume();
	}

	class DoUpdate extends AsyncTask<Void, Integer, VersionInfo> {
		@Override
		protected VersionInfo doInBackground(Void... params) {
			// Asks the server for version data and returns the first list entry whose type is "1",
			// or null when the result or its list is missing or empty.
			VersionInfoResult result = ZQFactory.Instance().CreateAppEnter()
					.GetAppVersion(1, "");
			if (result != null && result.getVersioninfolist() != null && result.getVersioninfolist().size() != 0){
				for(VersionInfo v:result.getVersioninfolist()){
					if (v.getType().equals("1")) {
						return v;
					}
				}
			}
			return null;
		}

		protected void onPreExecute() {
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(VersionInfo result) {
			super.onPostExecute(result);
			dialog.cancel();
			if (result == null){
				setVersion(true);
			}else{
				// Every ".0" is removed before the number is parsed, so "3.0" becomes 3 and
				// "2.0.0" becomes 2. If the installed version code is 3, a remote "3.0" counts as
				// up to date and only a greater number fills the manager.
				int newVersion = StringUtils.SafeInt(result.getVersion().replace(".0", ""), 0);
				int nowVersion = AppUtil.getPackageCode(SettingActivity.this);
				if (newVersion <= nowVersion) {
					setVersion(true);
					return;
				}
				setVersion(result);
			}
			
		}
	}

	/**
	 * Saves the switch's current state under a fixed key, then starts or stops the push service to
	 * match it; the result passed on is always null.
	 */
	class UpdateDateTask extends AsyncTask<User,Integer,UserResult> {

		@Override
		protected UserResult doInBackground(User... params) {
			
			// The switch is read on the worker thread, so the state written is whatever the box
			// shows when the task runs.
			PushState.writeState(getApplicationContext(), "SETTINGS_NOTIFICATION_ENABLED", switchbutton_newmsg.isChecked());
			if(switchbutton_newmsg.isChecked()){
				ZQPush.startPushService(SettingActivity.this, true);
			}else{
				ZQPush.stopPushService();
			}
			
			return null;
		}

		@Override
        protected void onPostExecute(UserResult userResult) {
			dialog.cancel();
        }
        
		@Override
        protected void onPreExecute() {
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			super.onPreExecute();
        }
 
        
	}
	/**
	 * Fetches the user's push subscriptions and turns push on or off depending on whether type 99
	 * appears among them.
	 */
	class LoadDateTask extends AsyncTask<User,Integer,PushInfoResult> {

		@Override
		protected PushInfoResult doInBackground(User... params) {
			// The user ID must be a decimal integer, or parseInt throws before any request is
			// made.
			return ZQFactory.Instance().CreatePush().GetList(Integer.parseInt(params[0].getUserID()));
		}

		@Override
        protected void onPostExecute(PushInfoResult userResult) {
			if(userResult==null){
				// A null result only clears the first-load flag and leaves the push state
				// unchanged.
				isFirst = false;
			}else{
				typesStringBuilder = new StringBuilder();
				// A return code of "-1" or a missing list leaves the builder empty, so type 99 is
				// not found and push is switched on.
				if(!userResult.getRet().equals("-1")&&userResult.getList()!=null){
					for (PushInfo p : userResult.getList()) {
						typesStringBuilder.append(p.getPushtype());
						typesStringBuilder.append(",");
					}
				}
				typesString = StringUtils.SafeString(typesStringBuilder.toString());
				// The types are joined with commas, for example "1,5,". With no "99" in that text
				// isCloseOpen is true, the state stored under the name for type 99 is true and the
				// push service starts; with "99," present the service stops.
				boolean isCloseOpen = typesString.indexOf("99") == -1?true:false;
				PushState.writeState(getApplicationContext(), ZQPush.typeToName(99), isCloseOpen);
				if(isCloseOpen){
					ZQPush.startPushService(SettingActivity.this, true);
				}else{
					ZQPush.stopPushService();
				}
				isFirst =false;
			}
			
        }
        
        
	}
}
