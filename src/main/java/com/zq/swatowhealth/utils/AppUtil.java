/*
 * Collects app-wide helpers: a network check that shows a toast when offline, a login prompt,
 * logout, system sharing, screen-based sizing, a press-twice-to-exit timer and package lookups.
 * Only ForceExit and ExitApp are instance methods, reached through the Instance singleton. That
 * singleton's exitTime field remembers the last back press between calls.
 */
package com.zq.swatowhealth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.push.service.ZQPush;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.dialog.MyAlertDialog;

import java.io.File;

/**
 * 应用工具
 */
public class AppUtil {
	private static AppUtil instance;
	/** 上次按返回键的时间 */
	private long exitTime = 0;

	/**
	 * Created lazily without locking. ExitApp's timer works only if every caller goes through this
	 * one instance.
	 */
	public static AppUtil Instance() {
		if (instance == null) {
			instance = new AppUtil();
		}
		return instance;
	}

	/** 检测网络,无网络时提示 */
	public static boolean CheckNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline and shows the toast.
		// Callers only check the returned boolean.
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.ToastMessage(context, "网络不可用，请检查网络设置");
		return false;
	}

	/** 提示先登录,确定后打开登录 */
	public static void ConfirmLogin(final Context context) {
		final MyAlertDialog dialog = new MyAlertDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage("请先登录");
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The button labelled 确定 opens login. The cast requires the context to be an Activity,
		// otherwise it throws a ClassCastException.
		dialog.setNegativeButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				IntentUtil.ShowLogin((Activity) context);
			}
		});
	}

	/**
	 * 退出登录:清除保存的用户
	 * @param isExit 用户主动退出帐号时为true,同时停止推送
	 */
	public static void DoLogout(Activity activity, boolean isExit) {
		// Logging out writes an empty string rather than removing the key. GetUserInfo treats an
		// empty value as no user.
		ConfigHelper.SetSharePReferencesValue("JSlogin2014", "", Context.MODE_PRIVATE, activity);
		// Push stays running when the logout is not a voluntary exit.
		if (isExit) {
			ZQPush.stopPushService();
		}
	}

	/** 系统分享:标题、链接,有本地图片时带图片 */
	public static void ShareSDK(Context context, String linkUrl, String title, String localImagePath, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + linkUrl);
		// An empty path and a path to a missing file both fall back to a text-only share.
		File image = StringUtils.isEmpty(localImagePath) ? null : new File(localImagePath);
		if (image != null && image.exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}

	public static int GetScreenWidth(Context context) {
		return ScreenUtils.getScreenRect(context)[0];
	}

	/**
	 * 按屏宽算格子高度:(屏宽-已用宽度)/列数,再按宽高比w:h
	 */
	public static int GetItemHeight(Context context, int usedWidth, int columns, float w, float h) {
		// The integer division happens before the ratio is applied. For example, width 1080, used
		// 20, 3 columns gives 1060 / 3 = 353. With w 4 and h 3, that becomes 353 × 3 / 4 = 264.75,
		// which truncates to 264.
		return (int) ((GetScreenWidth(context) - usedWidth) / columns * h / w);
	}

	/** 立即退出 */
	public void ForceExit(Context context) {
		((MyApplication) context.getApplicationContext()).finishAllActivity();
	}

	/** 再按一次退出 */
	public void ExitApp(Context context, String appName) {
		// A first press, or any press more than 2000 ms after the last toast, only shows the toast
		// and restarts the window. A second press within 2000 ms exits. Because exitTime starts at
		// 0, the very first press always shows the toast.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.ToastMessage(context, "再按一次退出" + appName);
			exitTime = System.currentTimeMillis();
		} else {
			ForceExit(context);
		}
	}

	public static int getDrawbleByName(Context context, String name) {
		// Returns 0 when no drawable with that name exists.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** 版本号versionCode */
	public static int getPackageCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 means the package lookup failed.
			return 0;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 是否安装了该应用 */
	public static boolean checkAPP(Context context, String packageName) {
		// Absence is detected only through NameNotFoundException; the returned info itself is not
		// used.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
