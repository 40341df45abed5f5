/*
 * Callback that reports only whether a request succeeded, as one boolean.
 */
package com.zq.swatowhealth.interfaces;

/**
 * 请求结果回调
 */
public interface IRequestResult {
	void onRequestSuccess(boolean isSuccess);
}
