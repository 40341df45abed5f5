/*
 * Notifier's notification PendingIntent starts this service when the user taps a pushed
 * notification. If the app's task is running, it closes three detail screens and opens the push
 * screen with the pushed type and id. Otherwise it launches MainActivity in a new task and passes
 * the same values as extras. It acts on one start command, then stops itself.
 */
package com.zq.swatowhealth.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zq.common.other.CommonUtil;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.UserAnswerMainActivity;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.fragment.index.MavinDetailActivity;
import com.zq.swatowhealth.fragment.index.TeachDetailActivity;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

/**
 * 用于在推送之后启动activity
 */
public class IsRunningService extends Service {
	private final String LOGTAG="IsRunningService";
	private MyApplication application;
	private String PACKNAME = "";
	/**
	 * Guards onStartCommand so that only the first start command does any work, because the
	 * service stops itself right after.
	 */
	private boolean isStart=true;
	@Override  
	public IBinder onBind(Intent intent) {  
	Log.i(LOGTAG, "onBind");  
	 return null;  
	}

	@Override
	public void onCreate() {
		PACKNAME = AppUtil.getPackageName(this.getApplicationContext());
		boolean isRunning = CommonUtil.getTaskRunning(this, PACKNAME);
		Log.i(LOGTAG, "task is running1 " + isRunning);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(isStart){
			application = (MyApplication) getApplication();
			String type=intent.getStringExtra("type");
			String pushid=intent.getStringExtra("pushid");
			boolean isRunning = CommonUtil.getTaskRunning(this, PACKNAME);
			if(isRunning){//如果主页存活（ap应用在前台）
				Log.i(LOGTAG, "启动消息列表");
				// These detail screens are finished first so that the push screen opened below is
				// not stacked above a stale one.
				application.finishActivity(TeachDetailActivity.class);
				application.finishActivity(MavinDetailActivity.class);
				application.finishActivity(UserAnswerMainActivity.class);
				Log.i(LOGTAG, "push-type="+type);
				Log.i(LOGTAG, "pushid="+pushid);
				IntentUtil.ShowPushActivity(this, type, pushid, true);
			}else{		
				Log.i(LOGTAG, "启动应用");
				Intent openMain=new Intent(IsRunningService.this,MainActivity.class);
				// A Service is not an Activity context, so starting an activity from here needs
				// FLAG_ACTIVITY_NEW_TASK.
				openMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openMain.putExtra("isFromPush", true);
				openMain.putExtra("pushid",pushid);//投放标记
				openMain.putExtra("pushtype",type);//推送的类型
		        startActivity(openMain);
			}
			 isStart=false;
			 stopSelf();//关闭服务
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
