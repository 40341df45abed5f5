/*
 * Two small view helpers: one keeps a ScrollView from jumping to a focused child, and the other
 * stamps a pull-to-refresh header with the current time.
 */
package com.zq.swatowhealth.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zq.common.date.DateUtil;
import com.zq.controls.pullrefreshview.PullToRefreshBase;

/**
 * 控件设置
 */
public class ControlUtils {

	/** 滚动视图先于子控件取得焦点,内部网页等不会抢焦点而跳动 */
	public static void disableAutoScrollToBottom(ScrollView scrollView) {
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus on every touch stops child views from grabbing it. Returning false
				// leaves the touch to normal scrolling.
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	/** 最后刷新时间 */
	public static void setLastUpdateTime(PullToRefreshBase<?> view) {
		view.setLastUpdatedLabel("最后刷新:" + DateUtil.formatNowDateTime());
	}
}
