/*
 * Download item for the new-version package. The package name, file name and game id are fixed,
 * and the address is read once at construction from the app config's promoted app, so later config
 * changes do not reach an existing bean.
 */
package com.evritro.app.bean;

import com.evritro.app.view.download.DownloadItem;

/**
 * 强制升级弹框里下载新版应用的下载项。下载地址取自应用控制接口下发的推广应用(tuiapp)。
 */
public class DownloadBean implements DownloadItem {

	/**
	 * The same value as gameId below.
	 */
	private String packageName = "com.app.wantoutiao";
	private String path = "wantoutiao";// apk 文件名(不含 .apk)
	private String url;
	private String gameId = "com.app.wantoutiao";

	public DownloadBean() {
		App app = APPConfig.getmAppConfig().getTuiapp();
		// Falls back to "" when no promoted app or no address is configured, so getIUrl and
		// getITag never return null.
		url = app == null || app.getApp_url() == null ? "" : app.getApp_url();
	}

	@Override
	public String getIPackageName() {
		return packageName;
	}

	@Override
	public String getIPath() {
		return path;
	}

	@Override
	public String getIUrl() {
		return url;
	}

	/**
	 * 下载任务以下载地址区分
	 */
	@Override
	public String getITag() {
		return url;
	}

	@Override
	public String getIGameId() {
		return gameId;
	}

}
