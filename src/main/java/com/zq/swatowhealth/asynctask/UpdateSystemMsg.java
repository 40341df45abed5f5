package com.zq.swatowhealth.asynctask;

import android.os.AsyncTask;

import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;

import java.util.HashMap;

/**
 * 通知服务端该推送消息已读(不检查返回)
 */
public class UpdateSystemMsg extends AsyncTask<Void, Integer, Void> {
	private String openid;
	private String webPushId;

	public UpdateSystemMsg(String openid, String webPushId) {
		this.openid = openid;
		this.webPushId = webPushId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("OpenID", openid);
		maps.put("WebPushID", webPushId);
		MobileNetService.getInstance().GetWebService("UpdateSystemMsg", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Push.asmx", maps);
		return null;
	}
}
