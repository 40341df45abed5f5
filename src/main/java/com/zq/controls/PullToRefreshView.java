package com.zq.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zq.controls.pullrefreshview.PullToRefreshBase;

/**
 * 下拉刷新、上拉加载更多的容器,包裹布局里写的一个子控件(ListView、GridView、ScrollView等)
 */
public class PullToRefreshView extends PullToRefreshBase<View> {

	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载更多监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullLoadEnabled(true);
		setOnRefreshListener(new OnRefreshListener<View>() {
			public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
				if (mOnHeaderRefreshListener != null)
					mOnHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
			}

			public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
				if (mOnFooterRefreshListener != null)
					mOnFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
			}
		});
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		// 子控件来自布局文件,见onFinishInflate
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 子控件排在头部、底部之后:取出子控件,底部移到最后
		mRefreshableView = getChildAt(2);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableView.getLayoutParams();
		lp.height = 0;
		lp.weight = 1;
		removeView(mFooter);
		addView(mFooter);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 下拉刷新完成 */
	public void onHeaderRefreshComplete() {
		onPullDownRefreshComplete();
	}

	/** 上拉加载完成 */
	public void onFooterRefreshComplete() {
		onPullUpRefreshComplete();
	}
}
