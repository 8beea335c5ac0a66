/*
 * Opens this app's store page with a market: link, chosen by the message code. If that start
 * fails, any app handling the link is tried. Whether a store opened is written to the shared
 * preferences under AppConfig.isToMarketKey.
 */
package com.evritro.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ToastUtil;

/**
 * 打开本应用的商店页: 用 ClaimRedPacketTask 找到的商店, 打不开再用任一商店; 是否打开过记在 isToMarketKey
 */
class ProgressHandler extends Handler {
	private final MainActivity3 activity;

	ProgressHandler(MainActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		boolean isMarketOk = true;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// what 1 and 2 each pin the intent to one store package; any other value leaves the
			// choice to the system.
			if (msg.what == 1) {
				intent.setPackage("com.tencent.android.qqdownloader");
			} else if (msg.what == 2) {
				intent.setPackage("com.xiaomi.market");
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			// A missing store package makes startActivity throw; the retry drops the package so
			// any app that handles market links may open it.
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e1) {
				ToastUtil.showText(activity.getString(R.string.userpagefragment_nomark));
				isMarketOk = false;
			}
		}
		// Written on both paths; false only when the retry also threw.
		activity.sharedPrefs.edit().putBoolean(AppConfig.isToMarketKey, isMarketOk).commit();
	}
}
