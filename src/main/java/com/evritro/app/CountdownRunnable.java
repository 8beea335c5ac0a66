/*
 * Runs on the main thread after CountdownThread has filled in store. It opens the market details
 * page for this package and records in preferences whether any market page could be opened.
 */
package com.evritro.app;

import android.content.Intent;
import android.net.Uri;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ToastUtil;

/**
 * 打开本应用的商店页: 先用找到的商店, 打不开再用任一商店; 是否打开过记在 isToMarketKey
 */
class CountdownRunnable implements Runnable {
	private final MainActivity2 activity;
	/** CountdownThread 找到的商店包名, 没有则为 null */
	String store;

	CountdownRunnable(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		boolean isMarketOk = true;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (store != null) {
				intent.setPackage(store);
			}
			// If the chosen store cannot handle the intent, startActivity throws. The catch then
			// retries without a package and lets the system pick any app for the market URI.
			activity.startActivity(intent);
		} catch (Exception e) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e1) {
				ToastUtil.showText(activity.getString(R.string.userpagefragment_nomark));
				isMarketOk = false;
			}
		}
		// Both outcomes are written, so a later failure overwrites an earlier true with false.
		activity.prefs.edit().putBoolean(AppConfig.isToMarketKey, isMarketOk).commit();
	}
}
