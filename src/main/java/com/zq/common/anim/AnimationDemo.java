/*
 * Builds a fade-out animation that takes a view's alpha from fully opaque to fully transparent
 * over 500 milliseconds.
 */
package com.zq.common.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画
 */
public class AnimationDemo {

	/**
	 * 淡出
	 */
	public static Animation hidentAlphaAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		return animation;
	}
}
