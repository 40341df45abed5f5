/*
 * Delegates dp-to-pixel conversion to ScreenUtils, so both give identical results.
 */
package com.zq.common.screen;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/**
	 * dp转px,同ScreenUtils.dip2px
	 */
	public static int dip2px(Context context, float dpValue) {
		return ScreenUtils.dip2px(context, dpValue);
	}
}
