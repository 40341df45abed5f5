/*
 * Calls two AppEnter web service operations, a version lookup and a feedback submission. Each one
 * packs its arguments into a map of named parameters and sends it to the service URL built from
 * ZQConfig. A usable reply is then parsed with fastjson.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IAppEnter;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.VersionInfoResult;

import java.util.HashMap;

/**
 * 版本更新、意见反馈Dao
 * 每个方法按HealthIndexDao的方式调用AppEnter.asmx上的同名操作
 */
public class AppEnterDao implements IAppEnter {

	@Override
	public VersionInfoResult GetAppVersion(int Type,String Version) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// The map keys must match the service's argument names exactly; DoUpdateTask passes type 1
		// and an empty version.
		maps.put("Type", Type);
		maps.put("Version", Version);

		String result = MobileNetService.getInstance().GetWebService("GetAppVersion", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "AppEnter.asmx", maps);

		VersionInfoResult model = null;
		// A blank reply or "anyType{}" returns null; any other reply is printed to standard output
		// before it is parsed.
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetAppVersion=" + result);

			model = JSON.parseObject(result, VersionInfoResult.class);
		}
		return model;
	}

	@Override
	public UserResult AddFeedback(int UserID,String Content) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("Content", Content);

		String result = MobileNetService.getInstance().GetWebService("AddFeedback", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "AppEnter.asmx", maps);

		UserResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("AddFeedback=" + result);

			// Feedback replies are parsed as UserResult, not as a separate feedback type.
			model = JSON.parseObject(result, UserResult.class);
		}
		return model;
	}
}
