/*
 * Contract of the main health Dao, which ZQFactory.CreateHealthIndex supplies as a HealthIndexDao.
 * It covers ad images, articles, experts, departments, medical details, reviews, favorite and
 * attention lists, app logs, login, questions and test results. Most list methods take an int
 * PageIndex and PageSize pair; the last two methods take them as strings instead.
 */
package com.zq.swatowhealth.interfaces;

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

/**
 * 主页Dao接口
 */
public interface IHealthIndex {

	AppImgResult GetAppImg();

	ApparticleResult GetRecommend(int PageIndex,int PageSize);

	ApparticleResult GetArticleDetail(int ID);

	/**
	 * This GetArticleList overload filters by a SystemType string and an IsIndex flag, while the
	 * other one takes an int Proficient.
	 */
	ApparticleResult GetArticleList(String SystemType,int IsIndex, int PageIndex, int PageSize);

	SearchListResult GetSearhList(String Title,int PageIndex,int PageSize);

	ProficeientResult GetProficeientList(int DepartmentID,int PageIndex,int PageSize);

	ProficeientResult GetProficientDetail(int ID);

	DepartmentResult GetDepartmentList();

	/**
	 * This overload is keyed by an int expert ID, so the argument types decide which
	 * GetArticleList is called.
	 */
	ApparticleResult GetArticleList(int Proficient,int PageIndex,int PageSize);

	ApparticleResult GetAnswerList(int Proficient,int PageIndex,int PageSize);

	MedicalDetailResult GetMedicalDetail(int ID);

	DepartmentResult GetDepartmentDetail(int DepartmentID);

	ApparticleResult GetDepartmentWWWDList(int DepartmentID,int PageIndex,int PageSize);

	ApparticleResult GetMedicalActivityList(int ID,int PageIndex,int PageSize);

	/**
	 * DataType is a String while LogType and VisitMode are ints. HaveLog takes the same fields
	 * except IP, but with UserID moved before DataType.
	 */
	CommonResult AddAppLog(int LogType,int VisitMode,String DataType,int DataID,String IP,String UserID);

	CommonResult DelAppLog(String DataID);

	GSLoginResult GSLogin(String AccessToken,String IgnorePwd);

	AppReviewResult GetReviewList(int ID,int PageIndex,int PageSize);

	/**
	 * Shares its signature and AppReviewResult type with GetReviewList, yet it is a separate
	 * operation.
	 */
	AppReviewResult NewGetReviewList(int ID,int PageIndex,int PageSize);

	FavoriteResult GetAttentionList(int UserID,String AttentionType,int PageIndex,int PageSize);

	FavoriteResult GetFavoriteList(int UserID,int PageIndex,int PageSize);

	CommonResult HaveLog(int LogType,int VisitMode,String UserID,String DataType,int DataID);

	VisitCount GetVisitCount();

	CommonResult AddReview(int UserID,String Content,int DataID,String Parent);

	CommonResult AddQuestion(int ProficientID,int UserID,String Title);

	CommonResult AnswerTQuestions(int UserID,String Content,int ArtID);

	/**
	 * Unlike the other paged methods, the user id, type and paging values all arrive as Strings,
	 * so callers format numbers themselves.
	 */
	UserQuestions GetUserQuestions(String userid,String type,String pageindex,String pagesize);

	TestResults GetUserTestResults(String userid,String pageindex,String pagesize);
}
