package com.zq.controls.viewflow;

import android.view.View;

/**
 * ViewFlow的页面指示器
 */
public interface FlowIndicator {

	void setViewFlow(ViewFlow view);

	/** 切换到第position页 */
	void onSwitched(View view, int position);
}
