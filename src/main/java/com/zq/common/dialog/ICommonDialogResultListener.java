/*
 * Callback through which the list dialog hands back the chosen entry.
 */
package com.zq.common.dialog;

/**
 * 选择对话框的结果,取消时为null
 */
public interface ICommonDialogResultListener {
	void returnDialogResult(DialogEntity obj);
}
