/*
 * Empties the app's external cache, internal cache or files directory. Each one is passed to a
 * recursive helper that deletes every entry beneath it but keeps the directory itself.
 */
package com.zq.common.tool;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的缓存和文件
 */
public class DataCleanManager {

	/**
	 * 清除外部缓存(/mnt/sdcard/android/data/包名/cache)
	 */
	public static void cleanExternalCache(Context context) {
		// getExternalCacheDir can return null when external storage is unavailable, and then the
		// helper returns without doing anything.
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	/**
	 * 清除内部缓存(/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清除内部文件(/data/data/包名/files)
	 */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * 删除目录下的所有内容,目录本身保留
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		// listFiles returns null on an I/O error, and that directory is skipped.
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Children are cleared first because File.delete cannot remove a non-empty
				// directory. The result of delete is not checked.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
