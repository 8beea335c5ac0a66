/*
 * Clears three cache locations in the background. It then sends an empty message with what 0 to
 * the given handler, so the result is shown on that handler's thread.
 */
package com.evritro.app;

import android.os.Handler;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.FileUtils;

import java.io.File;

class ClearCacheThread2 extends Thread {
	final Handler handler;
	final ClearCacheDialogListener2 listener;

	ClearCacheThread2(ClearCacheDialogListener2 dialogListener,
			Handler resultHandler) {

		listener = dialogListener;
		handler = resultHandler;
	}

	@Override
	public void run() {
		// The first location is a fixed folder name under the app's external directory.
		File cacheDir = new File(AppConfig.appExternalDir + AppConfig.fileSeparator
				+ "zhuanqianbaoku");
		FileUtils.clearCache(cacheDir);
		File offLineFile = FileUtils.getOffLineFile();
		FileUtils.clearCache(offLineFile);
		File shareCacheFile = FileUtils.getShareCacheFile();
		FileUtils.clearCache(shareCacheFile);
		// Sent only after all three clears, so the label resets only once clearing has finished.
		handler.sendEmptyMessage(0);
	}
}
