/*
 * Push Dao contract implemented by PushDao; the two update methods return nothing.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.push.model.PushInfoResult;

/**
 * 推送Dao接口
 */
public interface IPush {

	PushInfoResult GetList(int UserID);

	void UpdatePush(int PushID,String UserID);

	void UpdateSystemMsg(String OpenID,String WebPushID);
}
