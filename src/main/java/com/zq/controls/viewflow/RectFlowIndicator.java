package com.zq.controls.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 长条页面指示器
 */
public class RectFlowIndicator extends CircleFlowIndicator {

	public RectFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSeparation = 20 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected float markWidth() {
		return 4 * mRadius;
	}

	@Override
	protected float markHeight() {
		return mRadius;
	}

	@Override
	protected void drawMark(Canvas canvas, float cx, float cy, Paint paint) {
		canvas.drawRect(cx - 2 * mRadius, cy - mRadius / 2, cx + 2 * mRadius, cy + mRadius / 2, paint);
	}
}
