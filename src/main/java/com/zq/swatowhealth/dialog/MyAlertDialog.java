/*
 * A Dialog with its own layout holding a title, a message and two buttons. The constructor
 * inflates the layout, finds the four views and shows the dialog at once, so the setters change a
 * dialog that is already visible. The title and each button become visible only when their setters
 * run.
 */
package com.zq.swatowhealth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zq.swatowhealth.R;

/**
 * 提示框:标题、内容和两个按钮,创建即显示;未设置的标题、按钮不显示
 */
public class MyAlertDialog extends Dialog {
	private TextView tv_title;
	private TextView tv_message;
	private Button btn_positive;
	private Button btn_negative;

	public MyAlertDialog(Context context) {
		super(context);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_alert_dialog);
		tv_title = (TextView) findViewById(R.id.alert_tv_title);
		tv_message = (TextView) findViewById(R.id.alert_tv_message);
		btn_positive = (Button) findViewById(R.id.alert_btn_positive);
		btn_negative = (Button) findViewById(R.id.alert_btn_negative);
		// Because the constructor shows the dialog, callers never call show() themselves.
		show();
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		// Unlike setTitle, this leaves visibility alone, so the message view keeps the layout's
		// setting.
		tv_message.setText(message);
	}

	/** 左边按钮 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		btn_positive.setText(text);
		// The listener replaces any earlier one and does not dismiss the dialog, so it must call
		// dismiss() itself when needed.
		btn_positive.setOnClickListener(listener);
		btn_positive.setVisibility(View.VISIBLE);
	}

	/** 右边按钮 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		btn_negative.setText(text);
		btn_negative.setOnClickListener(listener);
		btn_negative.setVisibility(View.VISIBLE);
	}
}
