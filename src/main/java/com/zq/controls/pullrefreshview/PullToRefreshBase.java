package com.zq.controls.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zq.swatowhealth.R;

/**
 * 下拉刷新、上拉加载的基类:头部 + 可刷新的控件 + 底部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// 状态
	static final int NONE = 0;
	static final int PULL = 1;
	static final int RELEASE = 2;
	static final int REFRESHING = 3;

	protected T mRefreshableView;
	protected View mHeader, mFooter;
	TextView mHeaderText, mHeaderTime, mFooterText;
	ProgressBar mHeaderBar, mFooterBar;
	OnRefreshListener<T> mListener;
	boolean mPullRefreshEnabled = true;
	boolean mPullLoadEnabled = false;
	boolean mScrollLoadEnabled = false;
	boolean mHasMoreData = true;
	boolean mShowFooter = true;
	int mHeaderState = NONE, mFooterState = NONE;
	int mTouchSlop, mThreshold;
	float mDownX, mDownY;
	// 拖动方向:1下拉,-1上拉,0无
	int mDrag;

	private final Runnable mHideFooter = new Runnable() {
		public void run() {
			if (mFooterState != REFRESHING)
				setFooterHeight(0);
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = getResources().getDimensionPixelSize(R.dimen.controls_pull_height);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.controls_pull_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.controls_pull_text);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.controls_pull_time);
		mHeaderBar = (ProgressBar) mHeader.findViewById(R.id.controls_pull_bar);
		mFooter = inflater.inflate(R.layout.controls_pull_footer, this, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.controls_pull_text);
		mFooterBar = (ProgressBar) mFooter.findViewById(R.id.controls_pull_bar);
		setHeaderState(NONE);
		setFooterState(NONE);
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		if (mRefreshableView != null) {
			addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			if (mRefreshableView instanceof AbsListView) {
				// 滚动到最后一项时加载更多
				((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isReadyForPullUp())
							loadOnScroll();
					}

					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					}
				});
			}
		}
		addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * 创建可刷新的控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	/** 是否可以上拉加载 */
	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** 是否滑到底部自动加载 */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	/** 设置是否还有更多可以加载的数据;正在上拉加载时没有更多则结束加载并提示 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (!hasMoreData && mFooterState == REFRESHING) {
			setFooterState(NONE);
			showNoMoreData();
		}
	}

	/** 是否显示底部加载布局 */
	public void isShowFooterView(boolean show) {
		mShowFooter = show;
		if (!show)
			setFooterHeight(0);
	}

	/** 设置最后刷新时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderTime.setText(label);
		mHeaderTime.setVisibility(VISIBLE);
	}

	/** 下拉刷新完成 */
	public void onPullDownRefreshComplete() {
		setHeaderState(NONE);
		setHeaderHeight(0);
	}

	/** 上拉加载完成 */
	public void onPullUpRefreshComplete() {
		setFooterState(NONE);
		setFooterHeight(0);
	}

	void startRefreshing() {
		if (mHeaderState == REFRESHING)
			return;
		setHeaderState(REFRESHING);
		setHeaderHeight(mThreshold);
		if (mListener != null)
			mListener.onPullDownToRefresh(this);
	}

	void startLoading() {
		if (mFooterState == REFRESHING)
			return;
		setFooterState(REFRESHING);
		setFooterHeight(mShowFooter ? mThreshold : 0);
		if (mListener != null)
			mListener.onPullUpToRefresh(this);
	}

	/**
	 * 滑到底部:还有数据则加载更多,否则提示没有更多数据
	 */
	void loadOnScroll() {
		if (!mScrollLoadEnabled || mHeaderState == REFRESHING || mFooterState == REFRESHING)
			return;
		if (mHasMoreData)
			startLoading();
		else
			showNoMoreData();
	}

	/** 底部提示没有更多数据,稍后收起 */
	void showNoMoreData() {
		if (!mShowFooter) {
			setFooterHeight(0);
			return;
		}
		mFooterText.setText("没有更多数据了");
		mFooterBar.setVisibility(GONE);
		setFooterHeight(mThreshold);
		postDelayed(mHideFooter, 1500);
	}

	/** 可刷新控件是否已在顶部 */
	protected boolean isReadyForPullDown() {
		if (mRefreshableView instanceof AbsListView)
			return !((AbsListView) mRefreshableView).canScrollList(-1);
		return !mRefreshableView.canScrollVertically(-1);
	}

	/** 可刷新控件是否已在底部 */
	protected boolean isReadyForPullUp() {
		if (mRefreshableView instanceof AbsListView)
			return !((AbsListView) mRefreshableView).canScrollList(1);
		return !mRefreshableView.canScrollVertically(1);
	}

	void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderText.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开后刷新" : "下拉可以刷新");
		mHeaderBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}

	void setFooterState(int state) {
		mFooterState = state;
		mFooterText.setText(state == REFRESHING ? "正在加载..." : state == RELEASE ? "松开后加载" : "上拉可以加载更多");
		mFooterBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}

	void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeader.setLayoutParams(lp);
		}
	}

	void setFooterHeight(int height) {
		removeCallbacks(mHideFooter);
		ViewGroup.LayoutParams lp = mFooter.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mFooter.setLayoutParams(lp);
		}
	}

	/** 判断拖动方向:1下拉,-1上拉,0不拖动 */
	private int checkDrag(float dx, float dy) {
		if (mRefreshableView == null || mHeaderState == REFRESHING || mFooterState == REFRESHING
				|| Math.abs(dy) <= Math.abs(dx))
			return 0;
		if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown())
			return 1;
		if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp())
			return -1;
		return 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDrag = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDrag == 0) {
				int drag = checkDrag(ev.getX() - mDownX, ev.getY() - mDownY);
				if (drag != 0) {
					// 开始拖动:取消子控件的触摸,之后的事件自己处理
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					mDrag = drag;
				}
			}
			break;
		}
		if (mDrag != 0)
			return onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// 阻力:拖动距离的一半
			if (mDrag == 1) {
				int h = Math.max(0, (int) (dy / 2));
				setHeaderHeight(h);
				setHeaderState(h >= mThreshold ? RELEASE : PULL);
			} else if (mDrag == -1) {
				int h = Math.max(0, (int) (-dy / 2));
				setFooterHeight(h);
				setFooterState(h >= mThreshold ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mDrag == 1) {
				if (up && mHeaderState == RELEASE)
					startRefreshing();
				else
					onPullDownRefreshComplete();
			} else if (mDrag == -1) {
				if (up && mFooterState == RELEASE)
					startLoading();
				else
					onPullUpRefreshComplete();
			}
			mDrag = 0;
			break;
		}
		return true;
	}
}
