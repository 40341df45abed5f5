/*
 * Static helpers that build Intents and open the app's screens, with no fields or shared state.
 * Most helpers create an explicit Intent for one target activity and put extras under string keys
 * that the target reads back. They then start it, either plainly or for a result with a request
 * code, and many call LeftIn right afterwards so the slide animation applies to that start. Push
 * messages enter through JumpByPush, which marks the message read and then switches on its type to
 * one of the detail helpers, and through PushStartPage, which routes a URL via ZQUrlFilter.
 * ShowActivityWebView loads activity details on a background task and hands them to
 * ShowWebViewAndParams.
 */
package com.zq.swatowhealth.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.zq.common.encode.BTS;
import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.WebViewActivity;
import com.zq.swatowhealth.activity.usercenter.AddressAddActivity;
import com.zq.swatowhealth.activity.usercenter.AddressPCDActivity;
import com.zq.swatowhealth.activity.usercenter.AddressUpdateActivity;
import com.zq.swatowhealth.activity.usercenter.BindBlogActivity;
import com.zq.swatowhealth.activity.usercenter.BindEmailActivity;
import com.zq.swatowhealth.activity.usercenter.BindPhineActivity;
import com.zq.swatowhealth.activity.usercenter.CollectActivity;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.activity.usercenter.MobileVaildActivity;
import com.zq.swatowhealth.activity.usercenter.PayPwdActivity;
import com.zq.swatowhealth.activity.usercenter.User2DCodeActivity;
import com.zq.swatowhealth.activity.usercenter.UserAnswerMainActivity;
import com.zq.swatowhealth.activity.usercenter.UserInfoActivity;
import com.zq.swatowhealth.asynctask.PushTask;
import com.zq.swatowhealth.asynctask.UnReadMsgTask;
import com.zq.swatowhealth.asynctask.UpdateSystemMsg;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.enums.UserTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.fragment.index.AnswerListActivity;
import com.zq.swatowhealth.fragment.index.ArticleDetailActivity;
import com.zq.swatowhealth.fragment.index.ArticleListActivity;
import com.zq.swatowhealth.fragment.index.DepartmentDetailActivity;
import com.zq.swatowhealth.fragment.index.HealthItemActivity;
import com.zq.swatowhealth.fragment.index.MavinActivity;
import com.zq.swatowhealth.fragment.index.MavinDetailActivity;
import com.zq.swatowhealth.fragment.index.MedicalDetailActivity;
import com.zq.swatowhealth.fragment.index.NoticeDetailActivity;
import com.zq.swatowhealth.fragment.index.TeachDetailActivity;
import com.zq.swatowhealth.fragment.index.TeachListActivity;
import com.zq.swatowhealth.model.UrlInfo;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.company.ActivitiesInfo;
import com.zq.swatowhealth.model.company.ActivityResult;
import com.zq.swatowhealth.model.usercenter.AddressInfo;
import com.zq.swatowhealth.push.NotificationDetailsActivity;
import com.zq.swatowhealth.push.PushLogInfo;
import com.zq.swatowhealth.push.PushSqlite;
import com.zq.swatowhealth.qrcode.ProgressDialogSecondDomainName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IntentUtil {

	/************************************** Util分界线 ***************************************************/
	/**
	 * 跳转到拨号页面
	 * 
	 * @param activity
	 */
	public static void CallPhone(Activity activity, String PhoneNumber) {
		// Uses the generic VIEW action with a tel: URI, so the number "123" becomes "tel:123" and
		// the dialer opens with it filled in; no call is placed from here.
		Intent in2 = new Intent();
		in2.setAction("android.intent.action.VIEW");
		in2.setData(Uri.parse("tel:" + PhoneNumber));
		activity.startActivity(in2);
	}

	/**
	 * 从右向左动画动作
	 * 
	 * @param activity
	 */
	public static void LeftIn(Activity activity) {
		// overridePendingTransition only affects the startActivity or finish issued just before
		// it, so every helper calls LeftIn directly after startActivity; the new screen enters
		// from the right while the old one leaves to the left.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/** 从左向右动画动作 **/
	public static void RightOut(Activity activity) {
		// Reverse pair of LeftIn: the incoming screen comes from the left and the outgoing one
		// slides out to the right.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/************************************** 通用分界线 ***************************************************/
	/**
	 * 显示Activity，关闭前Activity
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void ShowActivityAndFinish(Activity activity, Class<?> cls) {
		// Starts the next screen first and then finishes the caller, so Back from the new screen
		// does not return to the caller.
		ShowActivity(activity, cls);
		activity.finish();
	}

	/**
	 * 显示Activity
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void ShowActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/** 显示Activity **/
	public static void ShowActivity(Activity activity, Class<?> cls, String className) {
		Intent intent = new Intent(activity, cls);
		// The target can tell which screen opened it from "className"; the value is whatever the
		// caller passes, e.g. JumpByPush passes "PushForTypeActivity".
		intent.putExtra("className", className);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/**
	 * 显示Activity-获取返回值
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void ShowActivityForResult(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// Sends the caller's simple class name, so a caller named MainActivity sends
		// "MainActivity", and uses the fixed request code 101, which the caller's onActivityResult
		// must check; the overload below takes the code from the caller and sends no className.
		intent.putExtra("className", activity.getClass().getSimpleName());
		activity.startActivityForResult(intent, 101);
		LeftIn(activity);
	}

	/**
	 * 显示Activity-有返回-ID
	 * 
	 * @param activity
	 * @param cls
	 * @param requestcode
	 */
	public static void ShowActivityForResult(Activity activity, Class<?> cls, int requestcode) {
		Intent intent = new Intent(activity, cls);
		activity.startActivityForResult(intent, requestcode);
		LeftIn(activity);
	}

	/************************************** WebView分界线 ***************************************************/
	/***
	 * web加载
	 * 
	 * @param context
	 * @param stloadurl2014
	 */
	public static void ShowWebView(Context context, String stloadurl2014) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// WebViewActivity reads the address under "stloadurl2014" and the title under
		// "sttitlekey2014"; every WebView helper here uses these same keys.
		intent.putExtra("stloadurl2014", stloadurl2014);
		context.startActivity(intent);
	}

	/***
	 * web加载
	 * 
	 * @param context
	 * @param stloadurl2014
	 */
	public static void ShowWebView(Context context, String stloadurl2014, boolean isShare) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("stloadurl2014", stloadurl2014);
		intent.putExtra("isShare", isShare);
		context.startActivity(intent);
	}

	/************************************** 登录分界线 ***************************************************/
	/***
	 * 显示登录
	 * 
	 * @param activity
	 */
	public static void ShowLogin(Activity activity) {
		Intent intent = new Intent(activity, LoginWoShareActivity.class);
		// Started for a result with ZQConfig.ST_LOGIN_REQUEST_CODE, so the caller sees that code
		// in onActivityResult when login returns; unlike ShowActivity, no slide animation is
		// applied.
		activity.startActivityForResult(intent, ZQConfig.ST_LOGIN_REQUEST_CODE);
	}

	/**
	 * 显示公司页面
	 * 
	 * @param activity
	 * @param preferentID
	 * @param what
	 * @param title
	 */
	public static void ShowCompanyWebView(Activity activity, int preferentID, String what, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// Carries an int ID under "STproductid2014" together with the "what" tag instead of a URL,
		// so the WebView screen receives an id rather than an address.
		intent.putExtra("STproductid2014", preferentID);
		intent.putExtra("what", what);
		intent.putExtra("sttitlekey2014", title);
		activity.startActivity(intent);
	}

	public static void ShowIndexWebView(Activity activity, String loadurl, String title, String what) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("what", what);
		intent.putExtra("stloadurl2014", loadurl);
		intent.putExtra("sttitlekey2014", title);
		activity.startActivity(intent);
	}

	public static void ShowIndexWebView(Activity activity, String loadurl, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("stloadurl2014", loadurl);
		intent.putExtra("sttitlekey2014", title);
		activity.startActivity(intent);
	}

	/**
	 * 显示带用户参数的页面
	 * 
	 * @param activity
	 * @param url
	 * @param title
	 * @param user
	 */
	public static void ShowWebViewAndParams(Activity activity, String url, String title, String companyid, User user, String shareImg) {

		// Formats the current time to millisecond precision; this timestamp is the only varying
		// part of the marker sent in place of a password.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		// Query parameters are added only for a user with a non-empty user name; with a null user
		// the URL is opened unchanged.
		if (user != null && user.getUserName().length() > 0) {
			// 链接会进日志和网页,密码不放进去:只带无密码标记
			String pwd = "NotPwd;" + dateFormat.format(new Date());
			url += ((url.indexOf("?") != -1) ? "&" : "?") + "user=" + BTS.encodeBTS(user.getUserName()) + "&pwd=" + BTS.encodeBTS(pwd) + "&cid=" + BTS.encodeBTS(companyid);
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The "what" tag is always "longguang" here, and the share image goes under "shareLogo" so
		// the web screen can use it.
		intent.putExtra("what", "longguang");
		intent.putExtra("shareLogo", shareImg);

		intent.putExtra("stloadurl2014", url);
		intent.putExtra("sttitlekey2014", title);
		activity.startActivity(intent);

	}

	/***
	 * 显示登录
	 * 
	 * @param activity
	 */
	public static void ShowLogin(Activity activity, int state) {
		Intent intent = new Intent(activity, LoginWoShareActivity.class);
		// Same as the one-argument ShowLogin but adds the state under "STloginflag2014", the same
		// key that the pay-password helpers use for their flag.
		intent.putExtra("STloginflag2014", state);
		activity.startActivityForResult(intent, ZQConfig.ST_LOGIN_REQUEST_CODE);
	}

	/************************************** 用户分界线 *******************************************************/
	@SuppressLint("SimpleDateFormat")
	public static void ShowUser2DCode(Activity activity, String nickname, String code) {
		// Nickname and code travel under "nickname" and "2dcode".
		Intent intent = new Intent(activity, User2DCodeActivity.class);
		intent.putExtra("nickname", nickname);
		intent.putExtra("2dcode", code);
		activity.startActivity(intent);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowBindQQ(Activity activity, final String StrQQ) {
		// QQ and Sina binding both open BindBlogActivity; the target can only tell them apart by
		// which key is present, "stbindqq" or "stbindsian".
		Intent intent = new Intent(activity, BindBlogActivity.class);
		intent.putExtra("stbindqq", StrQQ);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowBindSina(Activity activity, final String StSina) {
		Intent intent = new Intent(activity, BindBlogActivity.class);
		intent.putExtra("stbindsian", StSina);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowBindEmail(Activity activity, final String StEmail) {
		Intent intent = new Intent(activity, BindEmailActivity.class);
		intent.putExtra("stbindemail", StEmail);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowBindMobile(Activity activity, final String StrMobile) {
		// Email and mobile binding follow the same pattern with their own target and key, and all
		// of them return with ZQConfig.ST_REQUEST_CODE.
		Intent intent = new Intent(activity, BindPhineActivity.class);
		intent.putExtra("stbindmobile", StrMobile);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowUpdatePayPwd(Activity activity, int flag) {
		// Same target and "STloginflag2014" key as ShowPayPwd, but started for a result so the
		// caller is told when it closes.
		Intent intent = new Intent(activity, PayPwdActivity.class);
		intent.putExtra("STloginflag2014", flag);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMobileValidWithMobile(Activity activity, int flag, int sendType, String mobile) {
		// Each MobileVaildActivity overload puts the flag under "STAETIONKEY2014" and uses
		// ZQConfig.ST_REQUEST_CODE; they differ only in whether they add the send type
		// ("STSENDFPWDKEY2014"), a mobile number or a className.
		Intent intent = new Intent(activity, MobileVaildActivity.class);
		intent.putExtra("STAETIONKEY2014", flag);
		intent.putExtra("STSENDFPWDKEY2014", sendType);
		intent.putExtra("stmobilekey2014", mobile);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMobileValid(Activity activity, int flag, int sendType) {
		Intent intent = new Intent(activity, MobileVaildActivity.class);
		intent.putExtra("STAETIONKEY2014", flag);
		intent.putExtra("STSENDFPWDKEY2014", sendType);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMobileValid(Activity activity, int flag) {
		Intent intent = new Intent(activity, MobileVaildActivity.class);
		intent.putExtra("STAETIONKEY2014", flag);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMobileValid(Activity activity, int flag, int sendType, String className) {
		Intent intent = new Intent(activity, MobileVaildActivity.class);
		intent.putExtra("STAETIONKEY2014", flag);
		intent.putExtra("STSENDFPWDKEY2014", sendType);
		intent.putExtra("className", className);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	// 修改地址
	public static void ShowAddressUpdate(Activity activity, AddressInfo info) {
		Intent update_intent = new Intent(activity, AddressUpdateActivity.class);
		// Passing AddressInfo as an extra compiles only because it is Serializable or Parcelable;
		// the whole object goes under "infosString".
		update_intent.putExtra("infosString", info);
		activity.startActivityForResult(update_intent, ZQConfig.ST_REQUEST_CODE);
	}

	// 添加地址
	public static void ShowAddressAdd(Activity activity, boolean isAdd) {
		Intent intent = new Intent(activity, AddressAddActivity.class);
		intent.putExtra("isAdd", isAdd);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/**
	 * Same shape as ShowAddressAdd, including the "isAdd" key, but it opens AddressPCDActivity.
	 */
	public static void ShowAddressPCD(Activity activity, boolean isAdd) {
		Intent intent = new Intent(activity, AddressPCDActivity.class);
		intent.putExtra("isAdd", isAdd);
		activity.startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
	}

	/** 展示优惠（暂不执行任何操作） **/
	public static void ShowIndexPreferents(Activity activity) {
	}

	/** 支付密码管理 **/
	public static void ShowPayPwd(Activity activity, int flag) {
		Intent intent = new Intent(activity, PayPwdActivity.class);
		intent.putExtra("STloginflag2014", flag);
		activity.startActivity(intent);
	}

	/************************************** 推送分界线 ***************************************************/
	// 根据推送类型跳转
	public static void JumpByPush(final Activity activity, PushLogInfo info, View v) {

		// The user may be null when nobody is logged in; every use of it below checks for null
		// first. Read-marking only updates the local row, refreshes the count and notifies the
		// server through background tasks, and navigation below goes ahead without waiting for
		// them.
		User user = ConfigHelper.GetUserInfo(activity);

		/********* 设置为已读 *******/
		// 如果为1：不更新，等于0：则去更新
		if (info.getIsRead() == 0) {
			// 修改数据库的值为已读
			PushSqlite.updateIsReadById(String.valueOf(info.getWebPushId()), "1");
			// 刷新未读消息数
			new UnReadMsgTask(activity, null, null).execute();
			// 未登录或无用户ID时为"0"
			String openid = user != null ? (StringUtils.isEmpty(user.getUserID()) ? "0" : user.getUserID()) : "0";
			// 更新该链接点的“已读”记录 —— 不复查返回状态,不影响主动请求
			new UpdateSystemMsg(openid, String.valueOf(info.getWebPushId())).execute();
			// 删除 红点点
			View view_num = v.findViewById(R.id.layout_num);
			// v must be the tapped list row and must be non-null; the badge is hidden only when
			// that row contains R.id.layout_num.
			if (view_num != null)
				view_num.setVisibility(View.GONE);
		}

		// Requires the application class to be MyApplication; its finishActivity is used before
		// reopening the notification and user-info screens.
		MyApplication application = (MyApplication) activity.getApplication();

		Intent intent = null;
		// pushid is the target id for the article, Mavin, activity and PushTask branches.
		int pushID = info.getPushid();
		// Type 1 opens an article detail, 2 a Mavin detail, 4 and 6 the notification screen, 17
		// user info, 30 an activity web page, 31 and 32 the collection screen followed by
		// PushTask, and 39 PushTask alone; types without a case hit default and do nothing.
		switch (info.getPtype()) {
		case 1://文章
			// Because activity is typed Activity, Java picks the Activity overload of
			// ShowTeachDetailFragment, so the slide animation runs and the title extra is null.
			ShowTeachDetailFragment(activity, String.valueOf(pushID),null);
			break;
		case 2:
			ShowMavinDetailFragment(activity, String.valueOf(pushID));
			break;
		case 4:
		case 6: {
			// Calls MyApplication.finishActivity for NotificationDetailsActivity before starting a
			// new instance that carries this message's title and content.
			application.finishActivity(NotificationDetailsActivity.class);

			 intent = new Intent(activity, NotificationDetailsActivity.class);
			 intent.putExtra("NOTIFICATION_TITLE",
			info.getTitle());
			 intent.putExtra("NOTIFICATION_MESSAGE",
			info.getContent());
			 activity.startActivity(intent);
		}
			break;
		case 17: {
			// Same step for UserInfoActivity before ShowActivity opens it again with the slide
			// animation.
			application.finishActivity(UserInfoActivity.class);
			ShowActivity(activity, UserInfoActivity.class);
		}
			break;
		case 28:
		case 29:
		{
			if (user != null && user.getUserType().GetTypeValue() == UserTypeEnum.User.GetTypeValue()) {
				
			} else if (user != null && user.getUserType().GetTypeValue() == UserTypeEnum.Company.GetTypeValue()) {
				
			}
			
		}
		break;
		case 30: {
			//活动详情
			if (user != null && user.getUserType().GetTypeValue() == UserTypeEnum.User.GetTypeValue()) {
				// Only a regular user gets the activity page; company users and a null user get
				// nothing for type 30.
				String id = String.valueOf(info.getPushid());
				ShowActivityWebView(activity, id, user);
			} else if (user != null && user.getUserType().GetTypeValue() == UserTypeEnum.Company.GetTypeValue()) {
				
			}
		}
		break;
		case 31:
		case 32:{
			//跳转到收藏页
			if (user != null && user.getUserType().GetTypeValue() == UserTypeEnum.User.GetTypeValue()) {
				// Execution then falls into case 39, so PushTask runs for this pushID after the
				// collection screen opens; for company users or a null user, only PushTask runs.
				ShowActivity(activity, CollectActivity.class,  "PushForTypeActivity");
			} else if (user != null && user.getUserType().GetTypeValue() == UserTypeEnum.Company.GetTypeValue()) {
				
			}
			
		}
		// 继续执行 case 39
		case 39:
		{
			// Reached directly for type 39 and by fall-through for 31 and 32.
			new PushTask(activity, pushID).execute();
		}
			break;
		case 34:
		{
			// 此类型未创建目标 intent
			if (intent != null) {
				intent.putExtra("from", true);
				intent.putExtra("isSuccess", true);
				intent.putExtra("STwaitconfirmtype2014", 0);
				intent.putExtra("STwaitconfirmid2014", String.valueOf(info.getPushid()));
				activity.startActivity(intent);
			}
		}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 打开推送的起始页面
	 * @param context
	 * @param url
	 */
	public static void PushStartPage(Context context, String url) {
		if(!url.contains("http://") && !url.contains("https://"))
		{
			url = "http://" + url;
		}

		// isFLDUrl is checked before isSLDUrl, so a URL that both accept takes the first path; a
		// URL that neither accepts opens in a plain WebViewActivity.
		if (ZQUrlFilter.isFLDUrl(url)) {
			UrlInfo info = ZQUrlFilter.superFilterFirst(url);
			ZQUrlFilter.returnIntent(context, info, url);
		} else if (ZQUrlFilter.isSLDUrl(url)) {
			// The raw URL goes under "url", not the WebView key, for
			// ProgressDialogSecondDomainName to handle.
			Intent intent = new Intent(context, ProgressDialogSecondDomainName.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("stloadurl2014", url);
			context.startActivity(intent);
		}
	}

	/**
	 * 活动推送------跳转活动详情
	 * 
	 * @param activity
	 * @param activityID
	 */

	public static void ShowActivityWebView(final Activity activity,
			final String activityID, final User user) {

		// doInBackground runs the factory lookup off the UI thread, and onPostExecute runs back on
		// the UI thread, where starting the web screen is allowed.
		class LoadTask extends AsyncTask<Void, Integer, ActivityResult> {

			@Override
			protected ActivityResult doInBackground(Void... params) {
				return ZQFactory.Instance().CreateActivities()
						.GetActivities(activityID);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ActivityResult result) {
				super.onPostExecute(result);

				// Only ret "0" leads on; a null result or any other ret drops the jump without any
				// message.
				if (result != null && result.getRet().equals("0")) {

					// The web page URL, title, company id and share image all come from this info
					// and are passed with the captured user.
					ActivitiesInfo info = result.getInfo();

					// 跳转WebView
					ShowWebViewAndParams(activity, info.getMurl(),
							info.getTitle(), info.getCompanyid(), user, info.getFaceimg());

				}
			}
		}
		new LoadTask().execute();
	}

	/************************************** 文章分界线 ***************************************************/

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMavinActivity(Activity activity, int id) {
		Intent intent = new Intent(activity, MavinActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMavinDetailFragment(Activity activity, String id) {
		Intent intent = new Intent(activity, MavinDetailActivity.class);
		intent.putExtra("detailid", id);
		// The title comes from the string resource R.string.str_mavin_detail rather than from the
		// caller.
		intent.putExtra("title", activity.getResources().getString(R.string.str_mavin_detail));
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMavinDetailFragment(Context activity, String id) {
		Intent intent = new Intent(activity, MavinDetailActivity.class);
		intent.putExtra("detailid", id);
		intent.putExtra("title", activity.getResources().getString(R.string.str_mavin_detail));
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen; LeftIn is skipped
		// because a plain Context has no overridePendingTransition.
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowMedicalDetailFragment(Activity activity, String id) {
		Intent intent = new Intent(activity, MedicalDetailActivity.class);
		// The target expects an int id, so the string is converted with StringUtils.SafeInt, with
		// 0 as its second argument.
		intent.putExtra("id", StringUtils.SafeInt(id, 0));
		intent.putExtra("title", activity.getResources().getString(R.string.app_doctor));
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowTeachDetailFragment(Activity activity, String id, String title) {
		Intent intent = new Intent(activity, TeachDetailActivity.class);
		intent.putExtra("detailid", id);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowTeachDetailFragment(Context activity, String id, String title) {
		// Despite taking a Context, this overload casts it to Activity, so passing a service or
		// application context throws ClassCastException; it also finishes an open
		// TeachDetailActivity first, unlike the Activity overload.
		MyApplication application = (MyApplication)((Activity)activity).getApplication();
		application.finishActivity(TeachDetailActivity.class);
		
		Intent intent = new Intent(activity, TeachDetailActivity.class);
		intent.putExtra("detailid", id);
		intent.putExtra("title", title);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowArticleDetailFragment(Activity activity, String id, String title) {
		Intent intent = new Intent(activity, ArticleDetailActivity.class);
		intent.putExtra("id", StringUtils.SafeInt(id, 0));
		intent.putExtra("title", title);
		activity.startActivity(intent);
		LeftIn(activity);
	}
	
	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowArticleDetailFragment(Activity activity, String id, String title, boolean isNoticeType) {
		Intent intent = new Intent(activity, ArticleDetailActivity.class);
		intent.putExtra("id", StringUtils.SafeInt(id, 0));
		intent.putExtra("title", title);
		intent.putExtra("type", isNoticeType);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowHealthItemFragment(Activity activity, String systemtype, String title) {
		Intent intent = new Intent(activity, HealthItemActivity.class);
		intent.putExtra("systemtype", systemtype);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowDepartmentDetailActivity(Context activity, String officeid) {
		Intent intent = new Intent(activity, DepartmentDetailActivity.class);
		intent.putExtra("officeid", officeid);
		activity.startActivity(intent);
		// The same Activity cast is needed here so that LeftIn can run after the start.
		LeftIn(((Activity) activity));
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowTeachListActivity(Activity activity, String id, String title) {
		Intent intent = new Intent(activity, TeachListActivity.class);
		intent.putExtra("id", StringUtils.SafeInt(id, 0));
		intent.putExtra("title", title);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowArticleListActivity(Activity activity, int id, String title) {
		Intent intent = new Intent(activity, ArticleListActivity.class);
		intent.putExtra("id", StringUtils.SafeInt(id, 0));
		intent.putExtra("title", title);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	/***
	 * 显示
	 * 
	 * @param activity
	 */
	public static void ShowAnswerListActivity(Activity activity, int id, String title, String flag, String proficeientID) {
		Intent intent = new Intent(activity, AnswerListActivity.class);
		intent.putExtra("id", StringUtils.SafeInt(id, 0));
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		// The flag and proficeientID strings are passed unchanged alongside the converted int id.
		intent.putExtra("proficeientID",proficeientID);
		activity.startActivity(intent);
		LeftIn(activity);
	}

	public static void ShowNoticeDetailActivity(Activity activity, String id) {
		Intent intent = new Intent(activity, NoticeDetailActivity.class);
		intent.putExtra("id", StringUtils.SafeInt(id, 0));

		activity.startActivity(intent);
		LeftIn(activity);
	}

	/*************************************** 跳转推送分界线 ***************************************************/
	public static void ShowPushActivity(Context context, String pushtype, String pushId, boolean isNew) {

		// Compares pushtype as a string, so it must be non-null; values other than "1", "2" and
		// "3" start nothing. Type "1" sends an int "id", while types "2" and "3" send the raw
		// string under "detailid".
		if (pushtype.equals("1"))//跳转文章
		{
			Intent intent = new Intent(context, ArticleDetailActivity.class);

			if (isNew)
				intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", StringUtils.SafeInt(pushId, 0));
			context.startActivity(intent);
		} else if (pushtype.equals("2"))//跳转马文
		{
			Intent intent = new Intent(context, MavinDetailActivity.class);

			if (isNew)
				intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("detailid", pushId);
			context.startActivity(intent);
		} else if (pushtype.equals("3")) {
			Intent intent = new Intent(context, UserAnswerMainActivity.class);
			if (isNew)
				intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("detailid", pushId);
			context.startActivity(intent);
		}
	}
}
