/*
 * One promoted app, with a name, description, logo and download address, that can start its own
 * install. startDownApp builds a local path under AppConfig.apkDir from the file name in app_url.
 * If that file exists it offers to install it, otherwise it starts a download to that path; with
 * no address it shows a notice dialog. The dialog and the install prompt use mContext, so the
 * App(Activity) constructor or setmContext must be called first.
 */
package com.evritro.app.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evritro.app.R;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DownloadManager;
import com.evritro.app.util.FileUtils;

import java.io.File;

public class App {
	private String name;
	private String describe;
	private String logo;
	private String app_url;
	private Activity mContext;

	public App() {
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public App(Activity mContext) {
		super();
		this.mContext = mContext;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Activity mContext) {
		this.mContext = mContext;
	}

	/**
	 * 开始下载app
	 */
	public void startDownApp() {
		if (app_url != null && !app_url.equals("")) {
			String fileURL = app_url;
			String localFile = AppConfig.apkDir + AppConfig.fileSeparator
					+ fileURL.substring(fileURL.lastIndexOf("/") + 1);
			File file = new File(localFile);
			if (file.exists()) {
				FileUtils.installAppDiaLog(mContext, name, file);
			} else {
				// The download is started with DownloadManager.context, not mContext.
				FileUtils.downloadFile(DownloadManager.context, fileURL,
						localFile,name);
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("暂时无法获取下载连接,请稍后再试");
			builder.setPositiveButton(mContext.getString(R.string.confrim), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
				}
			}).show();
		}
	}

}
