// 替身：代替外部统计客户端 com.zq.common.count.ZQCount。
// 不上报到任何统计服务器，只把收到的事件记在内存里。
package com.zq.common.count;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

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

	/** 收到的事件，"类型:用户ID" */
	private final List<String> events = new ArrayList<String>();

	private ZQCount() {
	}

	public static synchronized ZQCount getInstance() {
		if (instance == null) {
			instance = new ZQCount();
		}
		return instance;
	}

	/** 记下一个事件(在UI线程调用，不阻塞) */
	public synchronized void pushEvent(String userId, EventType type) {
		events.add(type.name() + ":" + userId);
		Log.i("ZQCount", "pushEvent " + type.name() + " user=" + userId);
	}

	/** 已记下的事件(副本) */
	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}
}
