/*
 * Implemented by the callers of DoUpdateTask; the two update methods receive the version entry
 * that was chosen.
 */
package com.zq.swatowhealth.asynctask;

import com.zq.common.update.VersionInfo;

/**
 * 版本检查结果,每次检查只回调其中一个
 */
public interface IVersionUpdate {
	void onUpdateError();

	void onMustUpdate(VersionInfo info);

	void onLastVersion();

	void onHasUpdate(VersionInfo info);
}
