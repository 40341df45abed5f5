/*
 * Implements the IHealthIndex data-access calls for the app's home, expert, department, medical,
 * review, log, login and user-centre screens. Each method follows the same path: it puts its
 * arguments into a HashMap of named parameters, then calls
 * MobileNetService.getInstance().GetWebService. That call gets the remote operation name, a fixed
 * namespace string and an endpoint built from ZQConfig.GetServiceUrl() plus an .asmx page name.
 * The returned text is printed to standard output and parsed by fastjson into the method's result
 * model. The class keeps no fields, so the methods share no state and can be called in any order.
 */
package com.zq.swatowhealth.dal;

import com.alibaba.fastjson.JSON;
import com.zq.common.other.StringUtils;
import com.zq.common.service.MobileNetService;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.interfaces.IHealthIndex;
import com.zq.swatowhealth.model.AppImgResult;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.VisitCount;
import com.zq.swatowhealth.model.index.AppReviewResult;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.DepartmentResult;
import com.zq.swatowhealth.model.index.FavoriteResult;
import com.zq.swatowhealth.model.index.MedicalDetailResult;
import com.zq.swatowhealth.model.index.ProficeientResult;
import com.zq.swatowhealth.model.index.SearchListResult;
import com.zq.swatowhealth.model.index.TestResults;
import com.zq.swatowhealth.model.index.UserQuestions;
import com.zq.swatowhealth.model.usercenter.GSLoginResult;

import java.util.HashMap;

/**
 * 主页Dao
 */
public class HealthIndexDao implements IHealthIndex {

	/**
	 * Sends no parameters: the map stays empty, but it is still passed so this uses the same
	 * four-argument GetWebService form as the other calls. Returns null when nothing usable comes
	 * back.
	 */
	@Override
	public AppImgResult GetAppImg() {
		HashMap<String, Object> maps = new HashMap<String, Object>();

		// The endpoint is the configured service base URL joined with the page name. For example,
		// a base ending in "/api/" gives ".../api/index.asmx". The base must therefore end in a
		// separator for the join to form a valid path.
		String result = MobileNetService.getInstance().GetWebService("GetAppImg", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		AppImgResult model = null;
		// A null or empty response, or one exactly equal to the literal "anyType{}", is treated as
		// no data. The method then returns null, so every caller of these methods must handle a
		// null model.
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("app启动广告图片=" + result);

			// There is no try/catch here, so text that is not valid JSON for the target type makes
			// fastjson throw, and that exception reaches the caller instead of producing null.
			model = JSON.parseObject(result, AppImgResult.class);
		}
		return model;
	}


	/**
	 * Paged request: PageIndex and PageSize are sent unchanged, with no range check, so the server
	 * decides what zero, negative or oversized values mean.
	 */
	@Override
	public ApparticleResult GetRecommend(int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// HashMap keeps no insertion order, so the order of these put calls does not set the order
		// in which the parameters are handed to the web service call.
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetRecommend", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("ApparticleResult=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
	}

	/**
	 * Fetches one article by ID from index.asmx. It reuses ApparticleResult, the same model as the
	 * list calls, so a single item and a page of items parse into one type.
	 */
	@Override
	public ApparticleResult GetArticleDetail(int ID)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);

		String result = MobileNetService.getInstance().GetWebService("GetArticleDetail", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("ApparticleResult=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
	}

	/**
	 * This overload targets index.asmx and adds SystemType and IsIndex filters. The other
	 * GetArticleList overload, taking an int Proficient, calls the same operation name on
	 * Proficient.asmx. Which service answers depends only on the argument types picked at compile
	 * time.
	 */
	@Override
	public ApparticleResult GetArticleList(String SystemType,int IsIndex, int PageIndex, int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("SystemType", SystemType);
		maps.put("IsIndex", IsIndex);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		String result = MobileNetService.getInstance().GetWebService("GetArticleList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("ApparticleResult=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
	}

	
	/**
	 * The search text goes through as Title unchanged. A null Title is put into the map as a null
	 * value rather than left out.
	 */
	@Override
	public SearchListResult GetSearhList(String Title,int PageIndex,int PageSize)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("Title", Title);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);
		String result = MobileNetService.getInstance().GetWebService("GetSearhList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "index.asmx", maps);

		SearchListResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("SearchListResult=" + result);

			model = JSON.parseObject(result, SearchListResult.class);
		}
		return model;
	}
	
	@Override
	public ProficeientResult GetProficeientList(int DepartmentID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("DepartmentID", DepartmentID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);
		// The remote operation name here is the string "GetProficientList", spelled differently
		// from this Java method's name; only that string reaches the service. This call and the
		// next two go to Proficient.asmx.
		String result = MobileNetService.getInstance().GetWebService("GetProficientList", "http://health-service.example/",
				ZQConfig.GetServiceUrl()+"Proficient.asmx", maps);

		ProficeientResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("专家列表=" + result);

			model = JSON.parseObject(result, ProficeientResult.class);
		}
		return model;
	}
	
	
	/**
	 * Reuses ProficeientResult, the list model, for a single expert looked up by ID.
	 */
	@Override
	public ProficeientResult GetProficientDetail(int ID)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		
		String result = MobileNetService.getInstance().GetWebService("GetProficientDetail", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Proficient.asmx", maps);

		ProficeientResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetProficientDetail=" + result);

			model = JSON.parseObject(result, ProficeientResult.class);
		}
		return model;
	}

	/**
	 * Takes no arguments and sends an empty map to Proficient.asmx; the response parses into
	 * DepartmentResult.
	 */
	@Override
	public DepartmentResult GetDepartmentList() {
		HashMap<String, Object> maps = new HashMap<String, Object>();

		String result = MobileNetService.getInstance().GetWebService("GetDepartmentList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Proficient.asmx", maps);

		DepartmentResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetDepartmentList=" + result);

			model = JSON.parseObject(result, DepartmentResult.class);
		}
		return model;
	}
	
	/**
	 * Lists articles for one expert. The int is sent under the key "Proficient", and the call goes
	 * to Proficient.asmx rather than index.asmx, even though the operation name matches the other
	 * overload.
	 */
	@Override
	public ApparticleResult GetArticleList(int Proficient,int PageIndex,int PageSize)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("Proficient", Proficient);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);
		String result = MobileNetService.getInstance().GetWebService("GetArticleList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Proficient.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetArticleList=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
	}
	
	/**
	 * Same parameter set and endpoint as the expert article list above, but calls GetAnswerList.
	 * Its answers are parsed into ApparticleResult as well, so answers and articles share one
	 * model.
	 */
	@Override
	public ApparticleResult GetAnswerList(int Proficient,int PageIndex,int PageSize)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("Proficient", Proficient);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);
		String result = MobileNetService.getInstance().GetWebService("GetAnswerList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Proficient.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetAnswerList=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
	}
	
	/**
	 * Medical details come from Medical.asmx, a separate page from the expert and index services.
	 */
	@Override
	public MedicalDetailResult GetMedicalDetail(int ID)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		
		String result = MobileNetService.getInstance().GetWebService("GetMedicalDetail", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Medical.asmx", maps);

		MedicalDetailResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetMedicalDetail=" + result);

			model = JSON.parseObject(result, MedicalDetailResult.class);
		}
		return model;
	}


	/**
	 * Department detail is served by Proficient.asmx and parses into DepartmentResult, the same
	 * type used for the department list.
	 */
	@Override
	public DepartmentResult GetDepartmentDetail(int DepartmentID)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("DepartmentID", DepartmentID);
		
		String result = MobileNetService.getInstance().GetWebService("GetDepartmentDetail", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Proficient.asmx", maps);

		DepartmentResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetDepartmentDetail=" + result);

			model = JSON.parseObject(result, DepartmentResult.class);
		}
		return model;
	}
	
	/**
	 * Paged list for one department from Proficient.asmx, parsed into ApparticleResult.
	 */
	@Override
	public ApparticleResult GetDepartmentWWWDList(int DepartmentID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("DepartmentID", DepartmentID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);
		String result = MobileNetService.getInstance().GetWebService("GetDepartmentWWWDList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Proficient.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetMedicalDetail=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
		
	}

	/**
	 * Paged activity list on Medical.asmx; the ID passed in is sent under the key "ID".
	 */
	@Override
	public ApparticleResult GetMedicalActivityList(int ID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);
		String result = MobileNetService.getInstance().GetWebService("GetMedicalActivityList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Medical.asmx", maps);

		ApparticleResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetMedicalActivityList=" + result);

			model = JSON.parseObject(result, ApparticleResult.class);
		}
		return model;
		
	}
	
	/**
	 * Records a log entry on AppLogRecord.asmx. Six values are sent: the integer log type, visit
	 * mode and data ID, plus the DataType, IP and UserID strings. Null strings go into the map as
	 * null values. The reply is a CommonResult, and as everywhere else null means an empty or
	 * "anyType{}" reply.
	 */
	@Override
	public CommonResult AddAppLog(int LogType,int VisitMode,String DataType,int DataID,String IP,String UserID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("LogType", LogType);
		maps.put("VisitMode", VisitMode);
		maps.put("DataType", DataType);
		maps.put("DataID", DataID);
		maps.put("IP", IP);
		maps.put("UserID", UserID);

		
		String result = MobileNetService.getInstance().GetWebService("AddAppLog", "http://health-service.example/",
				ZQConfig.GetServiceUrl()+"AppLogRecord.asmx", maps);

		CommonResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("AddAppLog=" + result);

			model = JSON.parseObject(result, CommonResult.class);
		}
		return model;
	}
	
	/**
	 * DataID is a String here, unlike the int DataID that AddAppLog and HaveLog send.
	 */
	@Override
	public CommonResult DelAppLog(String DataID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("DataID", DataID);

		
		String result = MobileNetService.getInstance().GetWebService("DelAppLog", "http://health-service.example/",
				ZQConfig.GetServiceUrl()+"AppLogRecord.asmx", maps);

		CommonResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("DelAppLog=" + result);

			model = JSON.parseObject(result, CommonResult.class);
		}
		return model;
	}
	
	/**
	 * Calls GSLogin on GS.asmx with AccessToken and IgnorePwd both passed as strings. A successful
	 * reply parses into GSLoginResult from the usercenter model package.
	 */
	@Override
	public GSLoginResult GSLogin(String AccessToken,String IgnorePwd)
	{
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("AccessToken", AccessToken);
		maps.put("IgnorePwd", IgnorePwd);

		
		String result = MobileNetService.getInstance().GetWebService("GSLogin", "http://health-service.example/",
				ZQConfig.GetServiceUrl()+"GS.asmx", maps);

		GSLoginResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GSLogin=" + result);

			model = JSON.parseObject(result, GSLoginResult.class);
		}


		return model;
	}

	/**
	 * Paged reviews for the item with this ID, from ArticleReview.asmx.
	 */
	@Override
	public AppReviewResult GetReviewList(int ID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		
		String result = MobileNetService.getInstance().GetWebService("GetReviewList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "ArticleReview.asmx", maps);

		AppReviewResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetAppVersion=" + result);

			model = JSON.parseObject(result, AppReviewResult.class);
		}


		return model;
	}

	/**
	 * Same parameters, endpoint and result type as GetReviewList, but calls the NewGetReviewList
	 * operation. The server reply decides how the two lists differ.
	 */
	@Override
	public AppReviewResult NewGetReviewList(int ID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ID", ID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		
		String result = MobileNetService.getInstance().GetWebService("NewGetReviewList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "ArticleReview.asmx", maps);

		AppReviewResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetAppVersion(新的)=" + result);

			model = JSON.parseObject(result, AppReviewResult.class);
		}


		return model;
	}
	
	/**
	 * Unlike GetFavoriteList, this call also sends an AttentionType string to UserCenter.asmx.
	 * Both calls parse into FavoriteResult.
	 */
	@Override
	public FavoriteResult GetAttentionList(int UserID,String AttentionType,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("AttentionType", AttentionType);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		
		String result = MobileNetService.getInstance().GetWebService("GetAttentionList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		FavoriteResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetAttentionList=" + result);

			model = JSON.parseObject(result, FavoriteResult.class);
		}


		return model;
	}

	/**
	 * Paged favourites for an integer UserID from UserCenter.asmx.
	 */
	@Override
	public FavoriteResult GetFavoriteList(int UserID,int PageIndex,int PageSize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("PageIndex", PageIndex);
		maps.put("PageSize", PageSize);

		
		String result = MobileNetService.getInstance().GetWebService("GetFavoriteList", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		FavoriteResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("GetFavoriteList=" + result);

			model = JSON.parseObject(result, FavoriteResult.class);
		}


		return model;
	}
	
	/**
	 * Sends the same log fields as AddAppLog except IP, with the UserID key placed before
	 * DataType, to the HaveLog operation. The result is a CommonResult.
	 */
	@Override
	public CommonResult HaveLog(int LogType,int VisitMode,String UserID,String DataType,int DataID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("LogType", LogType);
		maps.put("VisitMode", VisitMode);
		maps.put("UserID", UserID);
		maps.put("DataType", DataType);
		maps.put("DataID", DataID);

		
		String result = MobileNetService.getInstance().GetWebService("HaveLog", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "AppLogRecord.asmx", maps);

		CommonResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("HaveLog=" + result);

			model = JSON.parseObject(result, CommonResult.class);
		}


		return model;
	}
	
	@Override
	public VisitCount GetVisitCount() {
		// Uses the three-argument GetWebService overload with no parameter map at all, unlike the
		// empty-map calls above.
		String result = MobileNetService.getInstance().GetWebService("GetVisitCount", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "AppVisitCount.asmx");

		VisitCount model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("用户访问量=" + result);

			model = JSON.parseObject(result, VisitCount.class);
		}


		return model;
	}
	
	/**
	 * Posts a review to ArticleReview.asmx. Parent is a String that is passed through unchanged,
	 * with no check.
	 */
	@Override
	public CommonResult AddReview(int UserID,String Content,int DataID,String Parent) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("Content", Content);
		maps.put("DataID", DataID);
		maps.put("Parent", Parent);

		
		String result = MobileNetService.getInstance().GetWebService("AddReview", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "ArticleReview.asmx", maps);

		CommonResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("添加回答=" + result);

			model = JSON.parseObject(result, CommonResult.class);
		}


		return model;
	}
	
	/**
	 * Creates a question on Answer.asmx, sending the expert ID, the user ID and the question
	 * Title.
	 */
	@Override
	public CommonResult AddQuestion(int ProficientID,int UserID,String Title) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("ProficientID", ProficientID);
		maps.put("UserID", UserID);
		maps.put("Title", Title);

		
		String result = MobileNetService.getInstance().GetWebService("AddQuestion", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Answer.asmx", maps);

		CommonResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("提问=" + result);

			model = JSON.parseObject(result, CommonResult.class);
		}


		return model;
	}
	
	/**
	 * Posts an answer, also on Answer.asmx. The article is identified under the key "ArtID", not
	 * "DataID" or "ID".
	 */
	@Override
	public CommonResult AnswerTQuestions(int UserID,String Content,int ArtID) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserID);
		maps.put("Content", Content);
		maps.put("ArtID", ArtID);

		
		String result = MobileNetService.getInstance().GetWebService("AnswerTQuestions", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Answer.asmx", maps);

		CommonResult model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("回答=" + result);

			model = JSON.parseObject(result, CommonResult.class);
		}


		return model;
	}
	
	@Override
	public UserQuestions GetUserQuestions(String userid,String type,String pageindex,String pagesize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Unlike the methods above, this one and GetUserTestResults use lowercase keys and take
		// paging values as Strings. The values go into the map exactly as given, so a page number
		// such as "1" is sent as text and is never parsed or checked here.
		maps.put("userid", userid);
		maps.put("type", type);
		maps.put("pageindex", pageindex);
		maps.put("pagesize", pagesize);

		
		String result = MobileNetService.getInstance().GetWebService("GetUserQuestions", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "UserCenter.asmx", maps);

		UserQuestions model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("问答列表=" + result);

			model = JSON.parseObject(result, UserQuestions.class);
		}


		return model;
	}
	
	/**
	 * Paged test results for a user from Test.asmx, using the same lowercase String parameters as
	 * GetUserQuestions. The response parses into TestResults.
	 */
	@Override
	public TestResults GetUserTestResults(String userid,String pageindex,String pagesize) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("userid", userid);
		maps.put("pageindex", pageindex);
		maps.put("pagesize", pagesize);

		
		String result = MobileNetService.getInstance().GetWebService("GetUserTestResults", "http://health-service.example/",
				ZQConfig.GetServiceUrl() + "Test.asmx", maps);

		TestResults model = null;
		if (!StringUtils.isEmpty(result) && !result.equals("anyType{}")) {
			System.out.println("用户测试问卷结果列表=" + result);

			model = JSON.parseObject(result, TestResults.class);
		}


		return model;
	}



}
