/*
 * Runs an app update in three steps. showNoticeDialog offers the update, showDownloadDialog opens
 * a progress dialog and starts downloadApk on a worker thread, and installApk hands the saved file
 * to the system installer. The worker never touches the UI itself; it reports progress, completion
 * or failure as messages to mHandler on the main looper. A failure shows a toast and brings the
 * prompt back. When IsMustUpdate is set, every "later" and cancel path is removed, so the user
 * cannot leave the flow.
 */
package com.zq.common.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zq.common.other.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新:提示 → 下载安装包 → 交给系统安装
 */
public class UpdateManager {

	/**
	 * 选择以后再说
	 */
	public interface ILaterUpdate {
		void onLaterUpdate();
	}

	/**
	 * Message codes the download thread sends to mHandler. arg1 carries the percentage for
	 * DOWN_UPDATE.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	/** 新版本号 */
	public String newVersionName;
	/** 安装包地址 */
	public String downApkUrl;
	/** 是否强制更新 */
	public boolean IsMustUpdate;
	/** 更新说明 */
	public String versionExplain;
	/** 以后再说的回调,可为空 */
	public ILaterUpdate laterUpdate;

	/**
	 * Created in showDownloadDialog before the thread starts, so it exists whenever a message
	 * arrives.
	 */
	private ProgressDialog downloadDialog;
	/**
	 * Download target, overwritten on every attempt and read by installApk.
	 */
	private File apkFile;
	/** 取消下载 */
	private boolean interceptFlag;

	/**
	 * Bound to the main looper so that dialog calls run on the UI thread, whichever thread sent
	 * the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				downloadDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.ToastMessage(mContext, "下载失败，请检查网络");
				// Showing the prompt again lets the user retry or, when the update is optional,
				// postpone it.
				showNoticeDialog();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 更新提示,强制更新时没有"以后再说"且不能取消
	 */
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本 " + (newVersionName == null ? "" : newVersionName));
		builder.setMessage(versionExplain == null ? "" : versionExplain);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// An optional update gets "later" through both the button and the back key. A forced
		// update gets neither.
		if (!IsMustUpdate) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onLater();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onLater();
				}
			});
		}
		// With cancel disabled, the back key cannot dismiss a forced prompt.
		builder.setCancelable(!IsMustUpdate);
		builder.create().show();
	}

	private void onLater() {
		if (laterUpdate != null) {
			laterUpdate.onLaterUpdate();
		}
	}

	private void showDownloadDialog() {
		// Cleared before every attempt, so a retry after an earlier cancel downloads again.
		interceptFlag = false;
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("正在下载新版本");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// The Cancel button is the only way out. A forced update has no button, so its dialog
		// stays until the download completes or fails.
		downloadDialog.setCancelable(false);
		if (!IsMustUpdate) {
			downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							interceptFlag = true;
							dialog.dismiss();
							onLater();
						}
					});
		}
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		// The external cache may be unavailable, in which case the internal cache directory is
		// used.
		File dir = mContext.getExternalCacheDir();
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		apkFile = new File(dir, mContext.getPackageName() + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downApkUrl)
							.openConnection();
					conn.connect();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					long count = 0;
					int numread;
					// Cancellation takes effect at the next chunk of at most 4096 bytes. The
					// partial file is left in place.
					while (!interceptFlag && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						// When the server sends no Content-Length, the length is -1 and the
						// progress bar stays at 0. Otherwise 2,500,000 of 10,000,000 bytes gives
						// 25.
						if (length > 0) {
							mHandler.obtainMessage(DOWN_UPDATE,
									(int) (count * 100 / length), 0).sendToTarget();
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					// A cancelled download sends no message, because the Cancel handler has
					// already dismissed the dialog.
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_ERROR);
					}
				}
			}
		}).start();
	}

	/**
	 * 交给系统安装
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Passes a file Uri with the package-archive MIME type, so the system installer opens the
		// file.
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
