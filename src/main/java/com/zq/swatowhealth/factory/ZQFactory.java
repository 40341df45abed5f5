/*
 * The single entry point for Dao objects. Callers get the shared factory from Instance() and ask
 * it for an interface, receiving a new Dao implementation from each Create call. Only the factory
 * itself is shared; the Dao objects are never cached, so two calls return two separate instances.
 */
package com.zq.swatowhealth.factory;

import com.zq.swatowhealth.dal.ActivitiesDao;
import com.zq.swatowhealth.dal.AppEnterDao;
import com.zq.swatowhealth.dal.FragmentDao;
import com.zq.swatowhealth.dal.HealthIndexDao;
import com.zq.swatowhealth.dal.IndexDao;
import com.zq.swatowhealth.dal.PushDao;
import com.zq.swatowhealth.dal.UserDao;
import com.zq.swatowhealth.interfaces.IActivities;
import com.zq.swatowhealth.interfaces.IAppEnter;
import com.zq.swatowhealth.interfaces.IFragment;
import com.zq.swatowhealth.interfaces.IHealthIndex;
import com.zq.swatowhealth.interfaces.IIndex;
import com.zq.swatowhealth.interfaces.IPush;
import com.zq.swatowhealth.interfaces.IUser;

/**
 * Dao工厂
 */
public class ZQFactory {

	private static ZQFactory instance;

	/**
	 * The constructor is private, so Instance() is the only way to obtain the factory.
	 */
	private ZQFactory() {
	}

	/**
	 * synchronized makes the null check and the creation atomic, so threads that race on the first
	 * call, such as several AsyncTask workers, still share one instance.
	 */
	public static synchronized ZQFactory Instance() {
		if (instance == null) {
			instance = new ZQFactory();
		}
		return instance;
	}

	/** 健康汕头主页 */
	public IHealthIndex CreateHealthIndex() {
		return new HealthIndexDao();
	}

	/** 新闻 */
	public IFragment CreateFragmentDao() {
		return new FragmentDao();
	}

	/** 用户中心 */
	public IUser CreateUser() {
		return new UserDao();
	}

	/** 首页(商品分类、电子读报) */
	public IIndex CreateIndex() {
		return new IndexDao();
	}

	/** 版本、意见反馈 */
	public IAppEnter CreateAppEnter() {
		return new AppEnterDao();
	}

	/** 推送 */
	public IPush CreatePush() {
		return new PushDao();
	}

	/** 活动 */
	public IActivities CreateActivities() {
		return new ActivitiesDao();
	}
}
