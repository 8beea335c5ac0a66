/*
 * Download callback for the update that asks before installing. onStart shows a toast and posts a
 * progress notification, onLoading updates that notification, and onSuccess fills the bar and
 * opens the install prompt on the top activity. The shared AppConfig.pendingCode records the
 * state: 0 while loading, 1 after a failure and 2 after success.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.config.AppConfig;

import java.io.File;

final class DownloadCallback2 extends RequestCallBack<File> {
	final DownloadManager manager;
	final int notifyId;
	final String appName;
	final String savePath;
	
	DownloadCallback2(DownloadManager manager, int notifyId, String appName, String savePath) {
		this.manager = manager;
		this.notifyId = notifyId;
		this.appName = appName;
		this.savePath = savePath;
	}

	/**
	 * 获取实例启动下载通知
	 */
	@Override
	public void onStart()
	{
		// The toast appends a fixed hint to the localized start message, pointing the user to the
		// notification for progress.
		ToastUtil.makeText(AppApplication.getInstance().getString(R.string.imagesdetail_h5_start) + ",请在通知栏查看进度");
		// The notification is created here, before any onLoading call, because
		// updateProgressNotity refers to it by the same notifyId.
		manager.initNotify(notifyId, appName, savePath);
	}

	@Override
	public void onSuccess(ResponseInfo<File> fileResponseInfo)
	{
		// The progress is set to 100 of 100, so the bar shows full even if the last onLoading
		// reported less.
		manager.updateProgressNotity(notifyId, 100L, 100L);
		AppConfig.pendingCode = 2;
		// If there is no last activity, or it is finishing, installAppDiaLog returns without a
		// prompt, and the file stays on disk uninstalled.
		FileUtils.installAppDiaLog(AppManager.getAppManager().getLastActivity(), appName, fileResponseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		ToastUtil.showText(AppApplication.getInstance().getString(R.string.appfileutils_installfail));
		AppConfig.pendingCode = 1;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
		// The library passes total first and current second, but updateProgressNotity takes
		// current before total, so the order is swapped here on purpose.
		manager.updateProgressNotity(notifyId, current, total);
		AppConfig.pendingCode = 0;
	}
}
