/*
 * A service used only by binding, whose binder returns the service instance itself so bound
 * callers in the same process can call it directly.
 */
package com.zq.swatowhealth.chat.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 聊天后台服务(绑定使用)
 */
public class BackSocketService extends Service {
	private final IBinder binder = new ServiceBinder();

	public class ServiceBinder extends Binder {
		public BackSocketService getService() {
			return BackSocketService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
