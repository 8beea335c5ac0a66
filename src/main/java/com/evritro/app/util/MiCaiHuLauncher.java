/*
 * Keeps one shared launcher whose openMiCaiHu starts an ACTION_VIEW intent for a given link,
 * letting the system pick the app that handles it.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 米财虎(推广/广告)启动器: opens the download link that its caller hands it in the browser, as the
 * app's other download links do (HutuiAdapter).
 */
public class MiCaiHuLauncher {
	private static MiCaiHuLauncher instance;

	public static synchronized MiCaiHuLauncher getDownloadMiCaiHu() {
		if (instance == null) {
			instance = new MiCaiHuLauncher();
		}
		return instance;
	}

	/**
	 * @return whether something was opened (not without a link)
	 */
	public boolean openMiCaiHu(Activity activity, String url, String name, String id, String type) {
		// An empty or null url returns false without starting anything.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
