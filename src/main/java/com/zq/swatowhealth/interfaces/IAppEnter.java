/*
 * Contract, served by AppEnterDao, for the version check by app type and version string, and for
 * submitting feedback.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.VersionInfoResult;

/**
 * 版本更新、意见反馈Dao接口
 */
public interface IAppEnter {

	VersionInfoResult GetAppVersion(int Type,String Version);

	UserResult AddFeedback(int UserID,String Content);
}
