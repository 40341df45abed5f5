/*
 * Calls three operations of the index.asmx web service for the home page: product types, a paged
 * newspaper list and one newspaper's detail. Every method puts its arguments into a HashMap keyed
 * by the service's parameter names and calls MobileNetService.GetWebService with the operation
 * name and the endpoint ZQConfig.GetServiceUrl() + "index.asmx". It then maps the JSON reply with
 * fastjson onto the result type. The class keeps no fields, so each call stands on its own.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IIndex;
import com.zq.swatowhealth.model.index.ElectronicPressDetailInfo;
import com.zq.swatowhealth.model.index.ElectronicPressList;
import com.zq.swatowhealth.model.usercenter.CollectTypeResult;

import java.util.HashMap;

/**
 * 首页Dao(商品分类、电子读报)
 * 每个方法按HealthIndexDao的方式调用index.asmx上的同名操作
 */
public class IndexDao implements IIndex {

	/**
	 * No parameters are sent, but the empty map is still passed to the service call.
	 */
	@Override
	public CollectTypeResult GetProductType() {
		HashMap<String, Object> maps = new HashMap<String, Object>();

		String result = MobileNetService.getInstance().GetWebService("GetProductType", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		CollectTypeResult model = null;
		// A reply that StringUtils reports as empty, or that is exactly the text "anyType{}",
		// counts as no data and leaves model null, so callers must check for null.
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetProductType=" + result);

			// fastjson fills only the fields whose JSON keys match, and malformed JSON throws here
			// because nothing catches it.
			model = JSON.parseObject(result, CollectTypeResult.class);
		}
		return model;
	}

	@Override
	public ElectronicPressList GetAppNewsPaperList(int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// PageIndex and PageSize are sent unchanged, and no range check happens here.
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetAppNewsPaperList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		ElectronicPressList model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetAppNewsPaperList=" + result);

			model = JSON.parseObject(result, ElectronicPressList.class);
		}
		return model;
	}

	@Override
	public ElectronicPressDetailInfo GetNewsPaper(String ID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);

		String result = MobileNetService.getInstance().GetWebService("GetNewsPaper", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		ElectronicPressDetailInfo model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetNewsPaper=" + result);

			model = JSON.parseObject(result, ElectronicPressDetailInfo.class);
		}
		return model;
	}
}
