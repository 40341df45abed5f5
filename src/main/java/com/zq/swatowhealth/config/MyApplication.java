/*
 * The application object sets up the image loader and the local push database at start. It tracks
 * open activities and holds app-wide login, scan, root URL and service state. Activities register
 * with addActivity and leave through removeActivity, or are closed by the finishActivity variants,
 * which loop over a copy so the list can change during the loop. addReceiver registers a single
 * connectivity receiver that starts the push task whenever a connection is up.
 */
package com.zq.swatowhealth.config;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zq.swatowhealth.chat.socket.BackSocketService;
import com.zq.swatowhealth.model.usercenter.GSLoginResult;
import com.zq.swatowhealth.push.NotificationReceiver;
import com.zq.swatowhealth.push.PushServiceTask;
import com.zq.swatowhealth.push.PushSqlite;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序:打开的Activity列表、网络广播接收、登录状态
 */
public class MyApplication extends Application {
	/**
	 * Activities in the order they were added; remove drops only the first matching entry.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private BackSocketService service;
	private BroadcastReceiver netReceiver;
	/** 登录后是否要打开用户中心(MainActivity只打开一次) */
	private boolean mustTurnUserCenter = false;
	private boolean loginSuccess = false;
	private GSLoginResult userLoginResult;
	/** 站点根地址,ParamTask加载 */
	private String rootUrl;
	/** 扫描标记:从二维码打开的详情只记一次扫描日志 */
	private boolean scan = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片缓存到磁盘,分享时从磁盘缓存取图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
		// 本地推送消息库
		PushSqlite.openDatabase(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 已销毁的Activity移出列表 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * The activity is removed before finish is called, so the list stops holding it as soon as it
	 * is told to finish.
	 */
	public void finishActivity(Activity activity) {
		activityList.remove(activity);
		activity.finish();
	}

	/** 关闭该类的所有Activity */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Matches the exact runtime class with equals, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 关闭所有Activity(退出) */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			finishActivity(activity);
		}
	}

	/** 注册网络变化广播:网络连上时重新启动推送(推送消息广播由清单中的NotificationReceiver接收) */
	public void addReceiver() {
		// The null check makes repeated calls register only one receiver.
		if (netReceiver == null) {
			NotificationReceiver.application = this;
			netReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Uses the application's ConnectivityManager; a null active network means
					// offline, and nothing is started.
					NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						new PushServiceTask(context).execute();
					}
				}
			};
			// CONNECTIVITY_ACTION is broadcast on each connectivity change, so every reconnect
			// starts a new PushServiceTask.
			registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public BackSocketService getService() {
		return service;
	}

	public void setService(BackSocketService service) {
		this.service = service;
	}

	public boolean isMustTurnUserCenter() {
		return mustTurnUserCenter;
	}

	public void setMustTurnUserCenter(boolean mustTurnUserCenter) {
		this.mustTurnUserCenter = mustTurnUserCenter;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	public void setLoginSuccess(boolean loginSuccess) {
		this.loginSuccess = loginSuccess;
	}

	public void setUserLoginResult(GSLoginResult userLoginResult) {
		this.userLoginResult = userLoginResult;
	}

	public String getRootUrl() {
		return rootUrl;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public boolean isScan() {
		return scan;
	}

	public void setScan(boolean scan) {
		this.scan = scan;
	}
}
