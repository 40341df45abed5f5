/*
 * Home page Dao contract implemented by IndexDao, where every method returns null when the reply
 * carries no data.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.swatowhealth.model.index.ElectronicPressDetailInfo;
import com.zq.swatowhealth.model.index.ElectronicPressList;
import com.zq.swatowhealth.model.usercenter.CollectTypeResult;

/**
 * 首页Dao(商品分类、电子读报)接口
 */
public interface IIndex {

	CollectTypeResult GetProductType();

	ElectronicPressList GetAppNewsPaperList(int PageIndex,int PageSize);

	ElectronicPressDetailInfo GetNewsPaper(String ID);
}
