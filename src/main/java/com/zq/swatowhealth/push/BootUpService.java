/*
 * Starts push when the service is created, but only if a push configuration is stored and push is
 * switched on. It hands the application to NotificationReceiver, sets up the push library with the
 * app icon, then starts the push service. Without a configuration it only logs.
 */
package com.zq.swatowhealth.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zq.push.model.PushServiceInfo;
import com.zq.push.service.ZQPush;
import com.zq.push.utils.PushState;
import com.zq.push.utils.ZQPushConfig;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.config.MyApplication;

public class BootUpService extends Service {
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PushServiceInfo info=ZQPushConfig.getPushInfo(this);
		if(info!=null){//如果获取了相关配置
			System.out.println("开机启动时开启推送");
			if(PushState.isOpen(getApplicationContext(), "")){
				//开启推送
				NotificationReceiver.application = (MyApplication) getApplication();
				// The static receiver field is filled before the push service starts, so it is set
				// before any pushed broadcast can arrive.
				ZQPush.initZQPush(this, info, R.drawable.icon);
				ZQPush.startPushService(this, true);
			}			
		}else{
			System.out.println("开机启动时找不到相关推送配置信息");
		}
	}
}
