/*
 * Deletes attention or collection records on the server in the background and reports the outcome
 * to the caller on the UI thread.
 */
package com.zq.swatowhealth.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IRequestResult;
import com.zq.swatowhealth.model.CommonResult;

/**
 * 取消关注/收藏:ids为逗号分隔的记录ID,如"3,5"
 */
public class DelAttentionTask extends AsyncTask<Void, Integer, CommonResult> {
	private Activity activity;
	private String ids;
	private IRequestResult requestResult;

	public DelAttentionTask(Activity activity, String ids, IRequestResult requestResult) {
		this.activity = activity;
		this.ids = ids;
		this.requestResult = requestResult;
	}

	@Override
	protected CommonResult doInBackground(Void... params) {
		return ZQFactory.Instance().CreateHealthIndex().DelAppLog(ids);
	}

	@Override
	protected void onPostExecute(CommonResult result) {
		// Success needs a result whose ret is "1". A null result shows the generic error toast,
		// and a failed result shows the server's message if there is one. The callback runs on
		// every path with the success flag.
		boolean isSuccess = result != null && "1".equals(result.getRet());
		if (result == null) {
			Toast.ToastMessage(activity, activity.getResources().getString(R.string.str_error));
		} else if (!isSuccess && StringUtils.isNotEmpty(result.getMsg())) {
			Toast.ToastMessage(activity, result.getMsg());
		}
		requestResult.onRequestSuccess(isSuccess);
	}
}
