/*
 * Calls the GetActivities operation of the Activities web service with the given ID and parses the
 * JSON reply into an ActivityResult with fastjson.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IActivities;
import com.zq.swatowhealth.model.company.ActivityResult;

import java.util.HashMap;

/**
 * 活动Dao
 * 每个方法按HealthIndexDao的方式调用Activities.asmx上的同名操作
 */
public class ActivitiesDao implements IActivities {

	@Override
	public ActivityResult GetActivities(String ID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);

		String result = MobileNetService.getInstance().GetWebService("GetActivities", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Activities.asmx", maps);

		ActivityResult model = null;
		// An empty reply or the literal "anyType{}" leaves the result null instead of being
		// parsed.
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetActivities=" + result);

			model = JSON.parseObject(result, ActivityResult.class);
		}
		return model;
	}
}
