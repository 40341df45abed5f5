/*
 * Converts dp to pixels with the display density and reports the screen size in pixels.
 */
package com.zq.common.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕
 */
public class ScreenUtils {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽高(px):[0]宽,[1]高
	 */
	public static int[] getScreenRect(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
