/*
 * Counts unread push messages for the stored user in the local push database in the background,
 * then updates a count label and its container on the UI thread.
 */
package com.zq.swatowhealth.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.push.PushSqlite;
import com.zq.swatowhealth.utils.ConfigHelper;

/**
 * 刷新未读消息数:未指定显示控件时刷新用户中心的消息数
 */
public class UnReadMsgTask extends AsyncTask<Void, Integer, Integer> {
	private Activity activity;
	private TextView tv_num;
	private View layout_num;

	public UnReadMsgTask(Activity activity, TextView tv_num, View layout_num) {
		this.activity = activity;
		this.tv_num = tv_num;
		this.layout_num = layout_num;
		// Falls back to the views in UserCenterActivity.index only when no label was passed; if
		// index is null too, the label stays null and onPostExecute does nothing.
		if (tv_num == null && UserCenterActivity.index != null) {
			this.tv_num = (TextView) UserCenterActivity.index.findViewById(R.id.tv_num);
			this.layout_num = UserCenterActivity.index.findViewById(R.id.layout_num);
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		User user = ConfigHelper.GetUserInfo(activity);
		if (user == null) {
			// No stored user counts as zero unread, which hides the container.
			return 0;
		}
		return PushSqlite.queryUnReadCount(user.getUserID());
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (tv_num == null || layout_num == null) {
			return;
		}
		tv_num.setText("未读消息" + count + "条");
		// The container shows only for a positive count; for example, 3 sets the label to "未读消息3条"
		// while 0 hides it.
		layout_num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
