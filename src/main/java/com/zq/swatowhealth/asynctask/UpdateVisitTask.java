/*
 * Sends one visit log entry to the health index service in the background.
 */
package com.zq.swatowhealth.asynctask;

import android.os.AsyncTask;

import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.enums.VisitModeEnum;
import com.zq.swatowhealth.factory.ZQFactory;

/**
 * 更新点击量:参数为 数据类型、数据ID、用户ID(未登录为0)
 */
public class UpdateVisitTask extends AsyncTask<Integer, Integer, Void> {

	@Override
	protected Void doInBackground(Integer... params) {
		// A user ID of 0 is logged as a visitor and any other value as a registered user; at least
		// three params must be passed.
		int visitMode = params[2] == 0 ? VisitModeEnum.Visitor.GetEnumValue() : VisitModeEnum.RegisterUser.GetEnumValue();
		ZQFactory.Instance().CreateHealthIndex().AddAppLog(LogTypeEnum.Visit.GetEnumValue(), visitMode,
				String.valueOf(params[0]), params[1], "", String.valueOf(params[2]));
		return null;
	}
}
