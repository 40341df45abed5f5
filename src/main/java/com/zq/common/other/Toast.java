/*
 * Extends the platform Toast only to add a static short-message helper that can be called from any
 * thread.
 */
package com.zq.common.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 提示,makeText和LENGTH_*沿用系统Toast
 */
public class Toast extends android.widget.Toast {

	public Toast(Context context) {
		super(context);
	}

	/**
	 * 显示短提示,非主线程调用时转到主线程显示
	 */
	public static void ToastMessage(final Context context, final String msg) {
		// From a background thread the toast is posted to the main looper, because creating and
		// showing it needs a looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			makeText(context, msg, LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					makeText(context, msg, LENGTH_SHORT).show();
				}
			});
		}
	}
}
