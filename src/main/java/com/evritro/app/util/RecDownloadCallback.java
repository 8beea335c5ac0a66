/*
 * Download callback for the update that installs as soon as the file arrives, with no prompt and
 * no start toast. It drives the same progress notification as DownloadCallback2 and sets the
 * shared AppConfig.pendingCode in the same way: 0 while loading, 1 after a failure and 2 after
 * success.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;

import java.io.File;

/**
 * 监听下载app回调
 *
 */
final class RecDownloadCallback extends RequestCallBack<File> {
	final DownloadManager manager;
	final int notifyId;
	final String appName;
	final String savePath;
	
	RecDownloadCallback(DownloadManager manager, int notifyId, String appName, String savePath) {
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
		manager.initNotify(notifyId, appName, savePath); //发布通知
	}

	@Override
	public void onSuccess(ResponseInfo<File> fileResponseInfo)
	{
		// The bar is set to a full 100 of 100 before handing over, since the last progress event
		// may not have reached the total.
		manager.updateProgressNotity(notifyId, 100L, 100L);
		AppConfig.pendingCode = 2;
		// The installer is started from the Application context, so it does not depend on any
		// activity still being open.
		FileUtils.installFile(fileResponseInfo.result, AppApplication.getInstance());//下载完成自动安装
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		ToastUtil.showText(AppApplication.getInstance().getString(R.string.appfileutils_installfail));
		// A failure leaves the progress notification as it was; only a toast and the state code
		// report it.
		AppConfig.pendingCode = 1;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
		AppConfig.pendingCode = 0;
		// The library passes total before current, and updateProgressNotity takes current first,
		// so the arguments are swapped here.
		manager.updateProgressNotity(notifyId, current, total);
	}
}
