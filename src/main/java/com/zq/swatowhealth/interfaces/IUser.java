/*
 * User center Dao contract implemented by UserDao. Every user ID here is a String, unlike the int
 * UserID in IPush.GetList. UpdateAddress takes eleven positional arguments, so their order must
 * match the declaration exactly.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.swatowhealth.model.Current;
import com.zq.swatowhealth.model.OperateResult;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.usercenter.EventFavoriteResult;
import com.zq.swatowhealth.model.usercenter.GetShopCarNumResult;

/**
 * 用户中心Dao接口
 */
public interface IUser {

	UserResult DelAddress(String UserID,int ID);

	UserResult UpdateAddress(String UserID,String Name,String Tel,String Mobile,int ProvinceID,int CityID,int AreaID,String Address,String ZipCode,int ID,String IsDefault);

	OperateResult SetFavorite(String UserID,String Type,String IDs);

	UserResult SetFavorites(String UserID,String IDs);

	EventFavoriteResult EventFavorite(String UserID,int Type,String Title,int TypeID,int PageIndex,int PageSize);

	Current IsHavePwd(String UserID);

	GetShopCarNumResult GetShopCarNum(String UserID);

	UserResult UpdatePwd(String UserID,String OldPwd,String NewPwd);
}
