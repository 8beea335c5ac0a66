/*
 * Polls a shared download status for FixAppActivity: message 0 reads AppConfig.pendingCode and
 * posts itself again every second until the code is 1 or 2, when message 1 is posted instead.
 */
package com.evritro.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DownloadManager;

class FixAppHandler extends Handler {
	final FixAppActivity activity;

	FixAppHandler(FixAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the activity is finishing or destroyed nothing more is posted, which ends the
		// polling loop.
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		switch (msg.what) {
		case 0:// 轮询下载状态
			if (AppConfig.pendingCode == 2) {
				activity.showInstallDialog();
				activity.handler.sendEmptyMessageDelayed(1, 10);
			} else if (AppConfig.pendingCode == 1) {
				activity.handler.sendEmptyMessageDelayed(1, 10);
            } else {
				activity.handler.sendEmptyMessageDelayed(0, 1000);
            }
			break;

		default:
			// Any code other than 0 closes the progress dialog and cancels the download
			// notification.
			activity.progressDialog.dismiss();// 关闭progressDialog
			((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DownloadManager.notifyId);
			break;
		}
	}
}
