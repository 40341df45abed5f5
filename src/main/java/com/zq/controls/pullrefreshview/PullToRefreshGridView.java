package com.zq.controls.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context);
		// 默认单列,调用者可用setNumColumns修改
		gridView.setNumColumns(1);
		return gridView;
	}
}
