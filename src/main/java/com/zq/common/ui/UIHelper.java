/*
 * Scales a view's layout size, and optionally its margins, from a design width to the real screen
 * width, and formats a price with a currency sign.
 */
package com.zq.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;

/**
 * 界面辅助
 */
public class UIHelper {

	/**
	 * 按屏宽缩放控件的布局尺寸:布局中的尺寸(px)按designWidth宽的设计图给出,
	 * 乘以 屏宽/designWidth
	 */
	public static void SetLayoutParams(Context context, View view,
			LayoutEnum layoutEnum, int designWidth) {
		int screenWidth = ScreenUtils.getScreenRect(context)[0];
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Height is scaled for every LayoutEnum value. Width and margins are added only by the
		// later checks.
		lp.height = Scale(lp.height, screenWidth, designWidth);
		if (layoutEnum == LayoutEnum.WidthAndHeight
				|| layoutEnum == LayoutEnum.WidthHeightAndMargin) {
			lp.width = Scale(lp.width, screenWidth, designWidth);
		}
		if (layoutEnum == LayoutEnum.WidthHeightAndMargin
				&& lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.leftMargin = Scale(mlp.leftMargin, screenWidth, designWidth);
			mlp.topMargin = Scale(mlp.topMargin, screenWidth, designWidth);
			mlp.rightMargin = Scale(mlp.rightMargin, screenWidth, designWidth);
			mlp.bottomMargin = Scale(mlp.bottomMargin, screenWidth, designWidth);
		}
		// Re-assigning the params makes the view lay itself out again with the new sizes.
		view.setLayoutParams(lp);
	}

	/** match_parent/wrap_content(负数)不变 */
	private static int Scale(int value, int screenWidth, int designWidth) {
		// Integer arithmetic that truncates. For example, 100px with designWidth 720 on a 1080px
		// screen gives 100*1080/720 = 150. Zero and negative constants stay as they are, and
		// designWidth must not be 0.
		return value > 0 ? value * screenWidth / designWidth : value;
	}

	/**
	 * 显示价格,如"￥12.5"
	 */
	public static void SetTextViewPrice(TextView textView, Object price) {
		// For example, a price of 12.50 shows as "￥12.5", and null shows as "￥" alone.
		textView.setText("￥" + StringUtils.subZeroString(StringUtils.SafeString(price)));
	}
}
