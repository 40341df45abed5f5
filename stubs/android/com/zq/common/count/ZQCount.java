// 替身：代替外部统计客户端 com.zq.common.count.ZQCount。
// 不上报到任何统计服务器，只把收到的事件写进日志。
package com.zq.common.count;

import android.util.Log;

/**
 * 统计
 */
public class ZQCount {

	/** 事件类型 */
	public enum EventType {
		/** 登录量 */
		USER_LOGIN_COUNT
	}

	private static ZQCount instance;

	private ZQCount() {
	}

	public static synchronized ZQCount getInstance() {
		if (instance == null) {
			instance = new ZQCount();
		}
		return instance;
	}

	/** 记下一个事件(在UI线程调用，不阻塞) */
	public void pushEvent(String userId, EventType type) {
		Log.i("ZQCount", "pushEvent " + type.name() + " user=" + userId);
	}
}
