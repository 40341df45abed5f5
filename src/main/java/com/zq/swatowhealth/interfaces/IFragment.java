/*
 * News Dao contract implemented by FragmentDao. It covers type lists, article detail, reviews and
 * likes keyed by ID and TypeID, paged news lists, ad screens and the area list. Paged methods take
 * a PageIndex and PageSize pair.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.swatowhealth.model.Departs;
import com.zq.swatowhealth.model.NewsDetail;
import com.zq.swatowhealth.model.OperateResult;
import com.zq.swatowhealth.model.ReviewsInfo;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.model.ScreensInfo;
import com.zq.swatowhealth.model.TypesInfo;

/**
 * 新闻Dao接口
 */
public interface IFragment {

	TypesInfo GetNewsType(int ParentID);

	NewsDetail GetNewsInfo(int ID);

	ReviewsInfo GetReviewList(int ID,int TypeID,int PageIndex,int PageSize);

	OperateResult IsSupport(int ID,String DevToken,int TypeID);

	OperateResult Support(int ID,String DevToken,int TypeID);

	OperateResult SendReview(int ID,int UserID,String Content,int TypeID);

	/**
	 * BaseListFragment calls this for type lists with page 1 and page size 10.
	 */
	STNewsInfo GetNewsListByType(int TypeID,int PageIndex,int PageSize);

	/**
	 * BaseListFragment calls this for area lists with an empty Title, page 1 and page size 10.
	 */
	STNewsInfo GetNewsSearch(String Title,int TypeID,int PageIndex,int PageSize);

	ScreensInfo ADScreen(int Type);

	Departs GetDepartList(int PageIndex,int PageSize);
}
