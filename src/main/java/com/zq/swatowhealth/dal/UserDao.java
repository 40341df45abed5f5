/*
 * Client for the UserCenter.asmx web service, covering addresses, favorites, password checks and
 * changes, and the cart count. Each of the eight methods copies its arguments into a HashMap under
 * the service's parameter names. It then calls MobileNetService.GetWebService with the matching
 * operation name and the endpoint ZQConfig.GetServiceUrl() + "UserCenter.asmx", prints any
 * non-empty reply and parses it with fastjson. A reply that is empty or exactly "anyType{}" gives
 * null, so every caller must check for null before reading the model. No fields are kept, so calls
 * do not depend on one another.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IUser;
import com.zq.swatowhealth.model.Current;
import com.zq.swatowhealth.model.OperateResult;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.usercenter.EventFavoriteResult;
import com.zq.swatowhealth.model.usercenter.GetShopCarNumResult;

import java.util.HashMap;

/**
 * 用户中心Dao
 * 每个方法按HealthIndexDao的方式调用UserCenter.asmx上的同名操作
 */
public class UserDao implements IUser {

	/**
	 * Sends UserID and the address ID. The reply is parsed as a UserResult, the same type that
	 * UpdateAddress, SetFavorites and UpdatePwd return.
	 */
	@Override
	public UserResult DelAddress(String UserID,int ID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("ID", ID);

		String result = MobileNetService.getInstance().GetWebService("DelAddress", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		UserResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("DelAddress=" + result);

			model = JSON.parseObject(result, UserResult.class);
		}
		return model;
	}

	/**
	 * All eleven arguments are sent as given, including ID and IsDefault. The ints go in boxed as
	 * Integer, and the strings may be null because nothing here checks them. Callers must keep the
	 * positional order exactly as declared.
	 */
	@Override
	public UserResult UpdateAddress(String UserID,String Name,String Tel,String Mobile,int ProvinceID,int CityID,int AreaID,String Address,String ZipCode,int ID,String IsDefault) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("Name", Name);
		maps.put("Tel", Tel);
		maps.put("Mobile", Mobile);
		maps.put("ProvinceID", ProvinceID);
		maps.put("CityID", CityID);
		maps.put("AreaID", AreaID);
		maps.put("Address", Address);
		maps.put("ZipCode", ZipCode);
		maps.put("ID", ID);
		maps.put("IsDefault", IsDefault);

		String result = MobileNetService.getInstance().GetWebService("UpdateAddress", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		UserResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("UpdateAddress=" + result);

			model = JSON.parseObject(result, UserResult.class);
		}
		return model;
	}

	/**
	 * Type and IDs are passed as the strings the caller built. The reply maps to OperateResult,
	 * unlike the UserResult of SetFavorites.
	 */
	@Override
	public OperateResult SetFavorite(String UserID,String Type,String IDs) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("Type", Type);
		maps.put("IDs", IDs);

		String result = MobileNetService.getInstance().GetWebService("SetFavorite", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		OperateResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("SetFavorite=" + result);

			model = JSON.parseObject(result, OperateResult.class);
		}
		return model;
	}

	/**
	 * Unlike SetFavorite, no Type is sent, only UserID and the IDs string.
	 */
	@Override
	public UserResult SetFavorites(String UserID,String IDs) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("IDs", IDs);

		String result = MobileNetService.getInstance().GetWebService("SetFavorites", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		UserResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("SetFavorites=" + result);

			model = JSON.parseObject(result, UserResult.class);
		}
		return model;
	}

	/**
	 * This is a paged query. PageIndex and PageSize pass straight through together with the Title
	 * and TypeID filters, and Title is sent even when it is empty.
	 */
	@Override
	public EventFavoriteResult EventFavorite(String UserID,int Type,String Title,int TypeID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("Type", Type);
		maps.put("Title", Title);
		maps.put("TypeID", TypeID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("EventFavorite", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		EventFavoriteResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("EventFavorite=" + result);

			model = JSON.parseObject(result, EventFavoriteResult.class);
		}
		return model;
	}

	/**
	 * The reply parses into Current, whose msg the model documents as "0" or "1". A null return
	 * means no usable reply, not a missing password.
	 */
	@Override
	public Current IsHavePwd(String UserID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);

		String result = MobileNetService.getInstance().GetWebService("IsHavePwd", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		Current model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("IsHavePwd=" + result);

			model = JSON.parseObject(result, Current.class);
		}
		return model;
	}

	/**
	 * Only UserID is sent, and the count comes back inside GetShopCarNumResult.
	 */
	@Override
	public GetShopCarNumResult GetShopCarNum(String UserID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);

		String result = MobileNetService.getInstance().GetWebService("GetShopCarNum", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		GetShopCarNumResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetShopCarNum=" + result);

			model = JSON.parseObject(result, GetShopCarNumResult.class);
		}
		return model;
	}

	/**
	 * OldPwd and NewPwd go into the map as given, and no check of them happens here.
	 */
	@Override
	public UserResult UpdatePwd(String UserID,String OldPwd,String NewPwd) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("OldPwd", OldPwd);
		maps.put("NewPwd", NewPwd);

		String result = MobileNetService.getInstance().GetWebService("UpdatePwd", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		UserResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("UpdatePwd=" + result);

			model = JSON.parseObject(result, UserResult.class);
		}
		return model;
	}
}
