/*
 * Resolves a local file path for an image, for example for sharing, by trying three sources in
 * order. It first takes a known disk-cache file, then the image loader's disk-cache entry for a
 * relative address. As a last resort it copies a raw resource into the app's files directory and
 * returns that path.
 */
package com.zq.common.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片
 */
public class ImageUtils {

	/**
	 * 取图片的本地路径(用于分享):先取缓存文件;相对地址再按rootUrl+imageUrl查缓存;
	 * 都没有时把raw资源复制为fileName并返回其路径
	 */
	public static String getLocalImagePath(Context context, String imageUrl,
			String diskCachePath, String rootUrl, String fileName, int rawResId) {
		if (diskCachePath != null && new File(diskCachePath).exists()) {
			return diskCachePath;
		}
		// Only relative addresses are looked up, keyed as rootUrl followed by imageUrl. Absolute
		// http or https addresses go straight to the fallback file.
		if (imageUrl != null && !imageUrl.startsWith("http://")
				&& !imageUrl.startsWith("https://") && rootUrl != null) {
			File cache = ImageLoader.getInstance().getDiskCache()
					.get(rootUrl + imageUrl);
			if (cache != null && cache.exists()) {
				return cache.getPath();
			}
		}
		File file = new File(context.getFilesDir(), fileName);
		// An existing copy is reused on later calls, so a different rawResId under the same
		// fileName keeps returning the first copy.
		if (!file.exists()) {
			try {
				InputStream in = context.getResources().openRawResource(rawResId);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				// A failed copy is only logged, and the path is still returned below.
				e.printStackTrace();
			}
		}
		return file.getPath();
	}
}
