/*
 * Handles the confirm button of the install prompt. It closes the dialog and posts the installed
 * version name with the public parameters to the upgrade endpoint. It then removes the download
 * notification by the shared DownloadManager.notifyId and hands the APK to FileUtils.installFile.
 * The report is asynchronous, and its callback does nothing, so installation never waits for it or
 * depends on its result.
 */
package com.evritro.app.util;

import android.app.NotificationManager;
import android.content.DialogInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.DeviceUtils;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener
{

	final File file;

	InstallClickListener(File file)
	{
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// 上报当前版本后安装更新
		String versionName = DeviceUtils.getVersionName();
		RequestParams params = new RequestParams();
		// The empty-string prefix makes a null version name go out as the text "null" instead of
		// failing.
		params.addBodyParameter("versionName", "" + versionName);
		ApiUrls.addPublicParams1(params);
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
		// The request uses the no-cache HttpUtils so the report is always sent to the server. Its
		// callback holds this listener, and the notification is cancelled before the installer
		// opens.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/upgrade.html", params, new UpgradeReportCallback(this));
		((NotificationManager)AppApplication.getInstance().getSystemService("notification")).cancel(DownloadManager.notifyId);
		FileUtils.installFile(file, AppApplication.getInstance());
	}
}
