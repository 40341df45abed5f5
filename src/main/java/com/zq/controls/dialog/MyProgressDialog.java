package com.zq.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.zq.swatowhealth.R;

/**
 * 加载中对话框
 */
public class MyProgressDialog extends Dialog {

	private Context context;
	private MyProgressDialog backDialog;
	private AsyncTask<?, ?, ?> backTask;
	private boolean backFinish;

	/**
	 * @param msg 提示文字,为空时不显示
	 */
	public MyProgressDialog(Context context, String msg) {
		super(context, R.style.controls_progress_dialog);
		this.context = context;
		setContentView(R.layout.controls_progress_dialog);
		TextView tv = (TextView) findViewById(R.id.controls_progress_msg);
		if (msg == null || msg.length() == 0)
			tv.setVisibility(View.GONE);
		else
			tv.setText(msg);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 返回键事件:关闭对话框并取消异步任务
	 * @param dialog 要关闭的对话框
	 * @param task 异步线程对象,可为null
	 * @param flag 为true时同时关闭当前Activity
	 */
	public void setBackClick(MyProgressDialog dialog, AsyncTask<?, ?, ?> task, boolean flag) {
		backDialog = dialog;
		backTask = task;
		backFinish = flag;
	}

	@Override
	public void onBackPressed() {
		(backDialog != null ? backDialog : this).dismiss();
		if (backTask != null)
			backTask.cancel(true);
		if (backFinish && context instanceof Activity)
			((Activity) context).finish();
	}
}
