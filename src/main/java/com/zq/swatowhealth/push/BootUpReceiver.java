/*
 * Starts BootUpService when it receives the system boot-completed broadcast. Any other broadcast
 * delivered to it is ignored.
 */
package com.zq.swatowhealth.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机完成后启动BootUpService,由它开启推送
 */
public class BootUpReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, BootUpService.class));
		}
	}
}
