/*
 * Calls the News web service for news types, articles, reviews, likes, searches, screen ads and
 * department lists. Every method follows the same steps. It puts its arguments into a map under
 * the service's parameter names and calls the operation of the same name at
 * ZQConfig.GetServiceUrl() plus News.asmx. A non-empty reply other than "anyType{}" is printed to
 * standard output and parsed into the declared type with fastjson; any other reply makes the
 * method return null.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IFragment;
import com.zq.swatowhealth.model.Departs;
import com.zq.swatowhealth.model.NewsDetail;
import com.zq.swatowhealth.model.OperateResult;
import com.zq.swatowhealth.model.ReviewsInfo;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.model.ScreensInfo;
import com.zq.swatowhealth.model.TypesInfo;

import java.util.HashMap;

/**
 * 新闻Dao
 * 每个方法按HealthIndexDao的方式调用News.asmx上的同名操作
 */
public class FragmentDao implements IFragment {

	/**
	 * ParentID is sent as an integer; a blank or "anyType{}" reply returns null, not an empty
	 * TypesInfo.
	 */
	@Override
	public TypesInfo GetNewsType(int ParentID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ParentID", ParentID);

		String result = MobileNetService.getInstance().GetWebService("GetNewsType", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		TypesInfo model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetNewsType=" + result);

			model = JSON.parseObject(result, TypesInfo.class);
		}
		return model;
	}

	/**
	 * Any non-blank reply other than "anyType{}" goes to JSON.parseObject, so a reply that is not
	 * valid JSON raises a fastjson exception on the calling thread.
	 */
	@Override
	public NewsDetail GetNewsInfo(int ID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);

		String result = MobileNetService.getInstance().GetWebService("GetNewsInfo", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		NewsDetail model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetNewsInfo=" + result);

			model = JSON.parseObject(result, NewsDetail.class);
		}
		return model;
	}

	/**
	 * Paging values are passed on unchanged; nothing checks their range or whether they count from
	 * zero or one, so callers must use the numbering the service expects.
	 */
	@Override
	public ReviewsInfo GetReviewList(int ID,int TypeID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("TypeID", TypeID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetReviewList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		ReviewsInfo model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetReviewList=" + result);

			model = JSON.parseObject(result, ReviewsInfo.class);
		}
		return model;
	}

	/**
	 * Takes the same three arguments as Support but calls the IsSupport operation; both results
	 * are parsed into OperateResult.
	 */
	@Override
	public OperateResult IsSupport(int ID,String DevToken,int TypeID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("DevToken", DevToken);
		maps.put("TypeID", TypeID);

		String result = MobileNetService.getInstance().GetWebService("IsSupport", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		OperateResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("IsSupport=" + result);

			model = JSON.parseObject(result, OperateResult.class);
		}
		return model;
	}

	/**
	 * Differs from IsSupport only in the operation name, so any change to the argument list has to
	 * be made in both methods.
	 */
	@Override
	public OperateResult Support(int ID,String DevToken,int TypeID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("DevToken", DevToken);
		maps.put("TypeID", TypeID);

		String result = MobileNetService.getInstance().GetWebService("Support", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		OperateResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("Support=" + result);

			model = JSON.parseObject(result, OperateResult.class);
		}
		return model;
	}

	/**
	 * The only method here that sends user-written text; UserID is an int, so a caller holding a
	 * string ID must convert it first.
	 */
	@Override
	public OperateResult SendReview(int ID,int UserID,String Content,int TypeID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("UserID", UserID);
		maps.put("Content", Content);
		maps.put("TypeID", TypeID);

		String result = MobileNetService.getInstance().GetWebService("SendReview", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		OperateResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("SendReview=" + result);

			model = JSON.parseObject(result, OperateResult.class);
		}
		return model;
	}

	/**
	 * Returns the same STNewsInfo model as GetNewsSearch, so list screens can read type listings
	 * and search results the same way.
	 */
	@Override
	public STNewsInfo GetNewsListByType(int TypeID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("TypeID", TypeID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetNewsListByType", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		STNewsInfo model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetNewsListByType=" + result);

			model = JSON.parseObject(result, STNewsInfo.class);
		}
		return model;
	}

	/**
	 * Title is sent as given, together with TypeID and the same paging arguments as
	 * GetNewsListByType.
	 */
	@Override
	public STNewsInfo GetNewsSearch(String Title,int TypeID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("Title", Title);
		maps.put("TypeID", TypeID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetNewsSearch", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		STNewsInfo model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetNewsSearch=" + result);

			model = JSON.parseObject(result, STNewsInfo.class);
		}
		return model;
	}

	/**
	 * Type is the only argument, and the reply is parsed as ScreensInfo.
	 */
	@Override
	public ScreensInfo ADScreen(int Type) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("Type", Type);

		String result = MobileNetService.getInstance().GetWebService("ADScreen", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		ScreensInfo model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("ADScreen=" + result);

			model = JSON.parseObject(result, ScreensInfo.class);
		}
		return model;
	}

	/**
	 * Only paging values are sent; this call has no type or parent filter.
	 */
	@Override
	public Departs GetDepartList(int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetDepartList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "News.asmx", maps);

		Departs model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetDepartList=" + result);

			model = JSON.parseObject(result, Departs.class);
		}
		return model;
	}
}
