/*
 * Asks the PackageManager whether a package exists and starts its launcher activity when it does.
 */
package com.evritro.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 检查应用是否安装、启动已安装的应用
 */
public class AppInstallChecker {

	public static boolean isAppInstall(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开应用的启动页; false when it has none (not installed)
	 */
	public static boolean startUpApp(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// NEW_TASK is required because the context may not be an Activity, for example an
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
