package com.zq.swatowhealth.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;

import java.util.HashMap;

/**
 * 通知服务端该推送已处理(收藏、抽奖类推送,不检查返回)
 */
public class PushTask extends AsyncTask<Void, Integer, Void> {
	private Activity activity;
	private int pushID;

	public PushTask(Activity activity, int pushID) {
		this.activity = activity;
		this.pushID = pushID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		User user = ConfigHelper.GetUserInfo(activity);
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("PushID", pushID);
		maps.put("UserID", user == null ? "0" : user.getUserID());
		MobileNetService.getInstance().GetWebService("UpdatePush", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Push.asmx", maps);
		return null;
	}
}
