/*
 * Wraps the input method manager to toggle the soft keyboard, or to hide it for the window that
 * holds a given text field.
 */
package com.zq.common.other;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtils {

	/**
	 * 打开或关闭软键盘(切换)
	 */
	public static void showOrHidentKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This is a toggle, so calling it while the keyboard is showing hides it. HIDE_NOT_ALWAYS
		// leaves a keyboard that was forced open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 关闭键盘
	 */
	public static void hidentKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token selects which window's keyboard is hidden, so the field must be
		// attached.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
