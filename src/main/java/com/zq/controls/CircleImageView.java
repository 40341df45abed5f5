/*
 * Draws the view's drawable centre-cropped into a circle, with an optional ring border of a given
 * width and colour. onDraw turns the drawable into a bitmap, builds a BitmapShader whose matrix
 * scales the bitmap to cover the view and centres it, then fills a circle inset by the border
 * width. When the border width is positive it strokes the ring around that circle. Changing either
 * border setting invalidates the view so the next draw picks it up.
 */
package com.zq.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 圆形图片(可带边框),可加载网络图片
 */
public class CircleImageView extends NetImageView {

	private int mBorderColor = Color.BLACK;
	/**
	 * Zero or less draws no ring, and the image fills the full radius.
	 */
	private int mBorderWidth = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		invalidate();
	}

	public void setBorderWidth(int width) {
		mBorderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		// Draws nothing, not even the border, until the view has a size and a drawable.
		if (drawable == null || w == 0 || h == 0)
			return;
		Bitmap bitmap = getBitmap(drawable, w, h);
		if (bitmap == null)
			return;
		// 居中裁剪
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		// CLAMP repeats edge pixels, and covering scaling keeps the visible circle inside the
		// scaled bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		// The radius comes from the shorter side, so a non-square view shows a centred circle with
		// empty corners.
		float radius = Math.min(w, h) / 2f;
		canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth, mPaint);
		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// The stroke is centred half a border width inside the radius. For example, radius 50
			// with border 4 fills to 46, and the ring spans 46 to 50.
			canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * Bitmap drawables are used directly. Any other drawable is rasterised on every draw at its
	 * intrinsic size, or at the view size when it has none.
	 */
	private static Bitmap getBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		return bitmap;
	}
}
