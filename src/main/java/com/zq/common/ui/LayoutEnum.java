package com.zq.common.ui;

/**
 * UIHelper.SetLayoutParams按屏宽缩放的内容
 */
public enum LayoutEnum {
	/** 只缩放高 */
	Height,
	/** 缩放宽和高 */
	WidthAndHeight,
	/** 缩放宽、高和外边距 */
	WidthHeightAndMargin
}
