package com.evritro.app;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.FileUtils;

import java.io.File;

/**
 * 后台任务: 离线网页目录超过 50M 时清空 (遍历目录, 所以不在主线程)
 */
class BackgroundTask extends Thread {
	private final MainActivity2 activity;

	BackgroundTask(MainActivity2 activity) {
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
