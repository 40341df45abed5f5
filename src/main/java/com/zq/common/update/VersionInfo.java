/*
 * Plain data holder for one version record with six string fields. ZQAppControl reads the version,
 * download url, compulsory flag and remark to drive the update prompt, and only a compulsory value
 * of "1" forces the update.
 */
package com.zq.common.update;

/**
 * 版本信息 type "1" 为本应用, compulsory "1" 为强制更新
 */
public class VersionInfo {
	private String type;
	private String version;
	private String versionname;
	private String url;
	private String compulsory;
	private String remark;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCompulsory() {
		return compulsory;
	}

	public void setCompulsory(String compulsory) {
		this.compulsory = compulsory;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
