/*
 * Popup menu that shows a list of strings in a ListView below an anchor view. Its width is a share
 * of the screen width, and it closes on a touch outside. Clicks go straight to the caller's
 * OnItemClickListener. popupWindwShowing toggles it between shown and dismissed.
 */
package com.zq.controls;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zq.swatowhealth.R;

import java.util.ArrayList;

/**
 * 下拉菜单:在anchor下方显示文字列表,点击项交给listener
 */
public class DownPopupWindow extends PopupWindow {

	/**
	 * Kept so the toggle method can show the menu under the same view every time.
	 */
	private View anchor;

	/**
	 * @param datas 菜单项
	 * @param divisor 宽度为屏幕宽度的1/(divisor+1)
	 * @param anchor 菜单显示在它下方
	 * @param listener 菜单项点击
	 * @param tag 调用处标识
	 */
	public DownPopupWindow(Activity activity, ArrayList<String> datas, int divisor, View anchor,
			AdapterView.OnItemClickListener listener, String tag) {
		super(activity);
		this.anchor = anchor;
		ListView listView = new ListView(activity);
		listView.setBackgroundResource(R.drawable.controls_down_bg);
		// Each row uses the given item layout, whose root must be a TextView for ArrayAdapter to
		// fill it.
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.controls_down_item, datas));
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		// For example, divisor 2 on a 1080px-wide screen gives 360px. divisor + 1 must not be 0.
		setWidth(activity.getResources().getDisplayMetrics().widthPixels / (divisor + 1));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take the back key. Together with outside touches, either one
		// closes the menu.
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent non-null background is what lets touches outside dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 显示菜单,已显示则关闭
	 */
	public void popupWindwShowing() {
		// Toggling lets the same anchor click both open and close the menu.
		if (isShowing())
			dismiss();
		else
			showAsDropDown(anchor);
	}
}
