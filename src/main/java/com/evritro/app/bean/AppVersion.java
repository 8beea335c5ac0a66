/*
 * Plain holder for one app version: a numeric code, a display name, the package's download address
 * and the update notes, all unset until their setters run.
 */
package com.evritro.app.bean;

/**
 * 版本信息
 */
public class AppVersion {

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;// 更新说明

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

}
