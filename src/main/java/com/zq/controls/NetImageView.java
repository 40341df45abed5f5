package com.zq.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载网络图片的ImageView(内存、磁盘缓存)
 */
public class NetImageView extends ImageView {

	private static DisplayImageOptions options;

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载图片
	 */
	public void setImageUrl(String url) {
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.resetViewBeforeLoading(true).build();
		}
		ImageLoader.getInstance().displayImage(url, this, options);
	}

	@Override
	public void setImageResource(int resId) {
		// 取消未完成的加载,以免复用的行被旧图覆盖
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().cancelDisplayTask(this);
		super.setImageResource(resId);
	}
}
