/*
 * Starts background requests that add a log entry or a top-level review, and both share LogTask
 * for handling the result on the UI thread. Each public method builds an anonymous LogTask whose
 * doInBackground makes the service call. LogTask then shows errors or server messages as toasts
 * and, when ret is "1", passes the log type to the callback. A null callback suppresses every
 * toast and callback.
 */
package com.zq.swatowhealth.bis;

import android.content.Context;
import android.os.AsyncTask;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.enums.VisitModeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IAddLogResult;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.LogRefreshResult;
import com.zq.swatowhealth.model.index.ReviewRequestParam;
import com.zq.swatowhealth.utils.ConfigHelper;

/**
 * 日志记录(访问、关注、点赞、收藏)和评论
 */
public class AppLogRecordControl {

	/**
	 * 添加日志,成功后回调日志类型;回调为null时(如访问记录)不提示
	 */
	public static void AddAppLog(final Context context, final String dataType, final int logType, final int dataId,
			final IAddLogResult result) {
		new LogTask(context, logType, result) {
			@Override
			protected CommonResult doInBackground(Void... params) {
				User user = ConfigHelper.GetUserInfo(context);
				// 未登录记为游客
				if (user == null || StringUtils.isEmpty(user.getUserID())) {
					return ZQFactory.Instance().CreateHealthIndex().AddAppLog(logType,
							VisitModeEnum.Visitor.GetEnumValue(), dataType, dataId, "", "0");
				}
				return ZQFactory.Instance().CreateHealthIndex().AddAppLog(logType,
						VisitModeEnum.RegisterUser.GetEnumValue(), dataType, dataId, "", user.getUserID());
			}
		}.execute();
	}

	/**
	 * 添加评论(顶级评论),成功后回调评论类型
	 */
	public static void AddReview(Context context, final ReviewRequestParam param, IAddLogResult result) {
		// Review success is reported with the Comment log type, whatever the data in param.
		new LogTask(context, LogTypeEnum.Comment.GetEnumValue(), result) {
			@Override
			protected CommonResult doInBackground(Void... params) {
				return ZQFactory.Instance().CreateHealthIndex().AddReview(param.getUserId(), param.getContent(),
						param.getDataId(), "0");
			}
		}.execute();
	}

	/** 请求完成:ret为"1"时回调,并提示服务端消息 */
	private static abstract class LogTask extends AsyncTask<Void, Integer, CommonResult> {
		private Context context;
		private int logType;
		private IAddLogResult result;

		LogTask(Context context, int logType, IAddLogResult result) {
			this.context = context;
			this.logType = logType;
			this.result = result;
		}

		@Override
		protected void onPostExecute(CommonResult commonResult) {
			// With no callback the result is ignored entirely, so a fire-and-forget log shows no
			// toast even when it fails.
			if (result == null) {
				return;
			}
			if (commonResult == null) {
				Toast.ToastMessage(context, context.getResources().getString(R.string.str_error));
				return;
			}
			// The server message is shown whether or not ret is "1".
			if (StringUtils.isNotEmpty(commonResult.getMsg())) {
				Toast.ToastMessage(context, commonResult.getMsg());
			}
			if ("1".equals(commonResult.getRet())) {
				result.onRefreshResult(new LogRefreshResult(logType));
			}
		}
	}
}
