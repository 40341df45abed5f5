/*
 * Wraps a list of VersionInfo entries. getVersioninfolist returns null until a list is set, so
 * callers must check for null before iterating.
 */
package com.zq.swatowhealth.model;

import com.zq.common.update.VersionInfo;
import java.util.List;

/**
 * 版本信息列表
 */
public class VersionInfoResult {
	private List<VersionInfo> versioninfolist;

	public List<VersionInfo> getVersioninfolist() {
		return versioninfolist;
	}

	public void setVersioninfolist(List<VersionInfo> versioninfolist) {
		this.versioninfolist = versioninfolist;
	}
}
