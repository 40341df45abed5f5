// 替身：代替外部分享SDK的入口 cn.sharesdk.framework.ShareSDK（应用只调用initSDK）。
// 不连任何分享平台，初始化只写一行日志。
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * 分享SDK入口
 */
public class ShareSDK {

	/** 初始化 */
	public static void initSDK(Context context) {
		// Only logs, unlike the real initSDK, which sets up the SDK.
		Log.i("ShareSDK", "initSDK");
	}
}
