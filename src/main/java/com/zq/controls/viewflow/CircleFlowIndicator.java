package com.zq.controls.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	// 半径、相邻两点中心的距离
	protected float mRadius, mSeparation;
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow mViewFlow;
	private int mPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mSeparation = 12 * density;
		mActivePaint.setStrokeWidth(density);
		mInactivePaint.setStrokeWidth(density);
		initColors(Color.WHITE, 0x80ffffff, 1, 1);
	}

	/**
	 * 设置间距(两点中心的距离)和半径
	 */
	public void SetSeparationAndRadius(int separation, int radius) {
		mSeparation = separation;
		mRadius = radius;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置颜色
	 * @param activeType 当前页样式:1实心,0空心
	 * @param inactiveType 其他页样式:1实心,0空心
	 */
	public void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		mActivePaint.setColor(activeColor);
		mActivePaint.setStyle(activeType == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		mInactivePaint.setColor(inactiveColor);
		mInactivePaint.setStyle(inactiveType == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		invalidate();
	}

	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	public void onSwitched(View view, int position) {
		mPosition = position;
		invalidate();
	}

	private int count() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	/** 单个标记的宽、高 */
	protected float markWidth() {
		return 2 * mRadius;
	}

	protected float markHeight() {
		return 2 * mRadius;
	}

	/** 画一个标记 */
	protected void drawMark(Canvas canvas, float cx, float cy, Paint paint) {
		canvas.drawCircle(cx, cy, mRadius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * mSeparation : 0) + markWidth());
		int height = (int) (getPaddingTop() + getPaddingBottom() + markHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count <= 0)
			return;
		// 居中排列
		float x = (getWidth() - (count - 1) * mSeparation) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			drawMark(canvas, x + i * mSeparation, cy, i == mPosition % count ? mActivePaint : mInactivePaint);
	}
}
