/*
 * Checks off the main thread which store app is installed and reports it to the handler as a what
 * code. The checks run in order, so the first package wins when both are installed.
 */
package com.evritro.app;

import android.os.Handler;

import com.evritro.app.config.DeviceUtils;

/**
 * 在后台线程里查找已安装的应用商店, 把结果 (1 应用宝, 2 小米, 0 都没有) 交给 ProgressHandler
 */
class ClaimRedPacketTask extends Thread {
	private final MainActivity3 activity;
	private final Handler handler;

	ClaimRedPacketTask(MainActivity3 activity, ProgressHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (DeviceUtils.isInstallByread("com.tencent.android.qqdownloader")) {
			handler.sendEmptyMessage(1);
		} else if (DeviceUtils.isInstallByread("com.xiaomi.market")) {
			handler.sendEmptyMessage(2);
		} else {
			// Each branch sends exactly one message, so the handler always gets one reply per run,
			// 0 included.
			handler.sendEmptyMessage(0);
		}
	}
}
