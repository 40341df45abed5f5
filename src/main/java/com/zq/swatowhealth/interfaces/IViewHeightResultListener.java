/*
 * Callback that receives a measured view height as an int.
 */
package com.zq.swatowhealth.interfaces;

/**
 * 返回控件高度
 */
public interface IViewHeightResultListener {
	void ReturnViewHeight(int height);
}
