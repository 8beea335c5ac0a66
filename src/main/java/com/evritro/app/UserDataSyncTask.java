package com.evritro.app;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.FileUtils;

import java.io.File;

/**
 * 启动时的后台任务 (与其他主界面相同): 离线网页目录超过 50M 时清空, 遍历目录所以不在主线程
 */
class UserDataSyncTask extends Thread {
	private final MainActivity3 activity;

	UserDataSyncTask(MainActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File webDir = new File(AppConfig.webDir);
		if (!webDir.exists()) {
			webDir.mkdirs();
		}
		if (FileUtils.getFolderSize(webDir) / 1024L / 1024L > 50L) {
			FileUtils.clearCache(webDir);
		}
	}
}
