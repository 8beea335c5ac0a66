/*
 * Looks off the main thread for an installed store package and hands the result to
 * CountdownRunnable.
 */
package com.evritro.app;

import com.evritro.app.config.DeviceUtils;

/**
 * 在后台线程里查找已安装的应用商店 (应用宝优先, 其次小米), 再把打开商店的工作交回主线程
 */
class CountdownThread extends Thread {
	private final MainActivity2 activity;
	private final CountdownRunnable runnable;

	CountdownThread(MainActivity2 activity, CountdownRunnable runnable) {
		this.activity = activity;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		if (DeviceUtils.isInstallByread("com.tencent.android.qqdownloader")) {
			runnable.store = "com.tencent.android.qqdownloader";
		} else if (DeviceUtils.isInstallByread("com.xiaomi.market")) {
			runnable.store = "com.xiaomi.market";
		}
		// Hands back to the main thread because the runnable starts an activity and shows toasts.
		// store stays null when neither package is found.
		activity.runOnUiThread(runnable);
	}
}
