package com.evritro.app.util;

import android.app.Activity;

/**
 * 米财虎(推广/广告)启动器. The ad SDK behind it is not part of this build, so it opens nothing
 * and reports that, and callers go on as if no ad was there.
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
	 * @return whether something was opened (never, here)
	 */
	public boolean openMiCaiHu(Activity activity, String url, String name, String id, String type) {
		return false;
	}
}
