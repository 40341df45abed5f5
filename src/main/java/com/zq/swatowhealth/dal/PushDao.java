/*
 * Talks to the Push.asmx web service: it fetches a user's push list and marks a push or a system
 * message as handled. Each call sends its arguments in a HashMap through
 * MobileNetService.GetWebService against ZQConfig.GetServiceUrl() + "Push.asmx". Only GetList
 * reads the reply, returning null when it is empty or "anyType{}". The two update methods discard
 * whatever comes back.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IPush;
import com.zq.push.model.PushInfoResult;

import java.util.HashMap;

/**
 * 推送Dao
 * 每个方法按HealthIndexDao的方式调用Push.asmx上的同名操作
 */
public class PushDao implements IPush {

	@Override
	public PushInfoResult GetList(int UserID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// UserID is an int here but a String in UpdatePush, so the map value's type follows each
		// signature.
		maps.put("UserID", UserID);

		String result = MobileNetService.getInstance().GetWebService("GetList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Push.asmx", maps);

		PushInfoResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetList=" + result);

			// A reply that fastjson cannot parse throws from here to the caller.
			model = JSON.parseObject(result, PushInfoResult.class);
		}
		return model;
	}

	/** 推送已处理,不检查返回 */
	@Override
	public void UpdatePush(int PushID,String UserID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("PushID", PushID);
		maps.put("UserID", UserID);
		// The returned string is ignored, so a failed update gives the caller no signal.
		MobileNetService.getInstance().GetWebService("UpdatePush", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Push.asmx", maps);
	}

	/** 推送消息已读,不检查返回 */
	@Override
	public void UpdateSystemMsg(String OpenID,String WebPushID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("OpenID", OpenID);
		maps.put("WebPushID", WebPushID);
		MobileNetService.getInstance().GetWebService("UpdateSystemMsg", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Push.asmx", maps);
	}
}
