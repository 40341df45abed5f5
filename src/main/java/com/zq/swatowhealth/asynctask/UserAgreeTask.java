/*
 * Runs the unread-count refresh against the label and container found in the given activity's own
 * layout.
 */
package com.zq.swatowhealth.asynctask;

import android.app.Activity;
import android.widget.TextView;

import com.zq.swatowhealth.R;

/**
 * 用户中心刷新:头像旁的未读消息数
 */
public class UserAgreeTask extends UnReadMsgTask {

	public UserAgreeTask(Activity activity) {
		super(activity, (TextView) activity.findViewById(R.id.tv_num), activity.findViewById(R.id.layout_num));
	}
}
