/*
 * A broadcast receiver that only writes each delivered intent's action to the log; it is built
 * with the application instance.
 */
package com.zq.swatowhealth.chat.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zq.swatowhealth.config.MyApplication;

/**
 * 聊天消息广播接收(com.socket.receive.jzst)
 */
public class SocketReceiver extends BroadcastReceiver {
	private MyApplication application;

	public SocketReceiver(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SocketReceiver", "receive " + intent.getAction());
	}
}
