/*
 * Single-method callback that callers pass in to receive a LogRefreshResult.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.swatowhealth.model.index.LogRefreshResult;

/**
 * 日志（访问、关注、点赞、收藏、评论）提交成功的回调
 */
public interface IAddLogResult {
	void onRefreshResult(LogRefreshResult result);
}
