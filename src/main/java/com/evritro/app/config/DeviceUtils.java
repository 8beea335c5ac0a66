/*
 * Answers device and app-identity questions for the rest of the app, mostly through the
 * application instance from AppApplication.getInstance(). The version name, version code and IMEI
 * are read once and kept in static fields, so later calls return the cached value.
 * getIdentification prefers the system ANDROID_ID and otherwise reuses a UUID persisted in
 * preferences.
 */
package com.evritro.app.config;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.evritro.app.app.AppApplication;
import com.evritro.app.util.AppInstallChecker;

import java.util.List;
import java.util.UUID;

public class DeviceUtils {
	private static String versionName;
	private static int versionCode;
	private static String imei;

	public static void copy(String content, Context context) {
		// Empty or null content and a null context are ignored, and the text is trimmed before it
		// goes on the clipboard.
		if (!TextUtils.isEmpty(content) && context != null) {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
		}
	}

	/**
	 * Delegates to getIdentification(Context) with the application context, so it can be called
	 * with no Activity at hand.
	 */
	public static String getIdentification() {
		return getIdentification(AppApplication.getInstance());
	}

	/**
	 * 设备唯一标识: ANDROID_ID, or (when the system has none) a random UUID made once and kept in
	 * the "device_id" preferences.
	 */
	public static String getIdentification(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// 9774d56d682e549c is the ANDROID_ID that many devices of one old release share.
		if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
			return id;
		}
		// commit() writes synchronously, so the new UUID is on disk before it is returned. Later
		// calls read the same value until the app's data is cleared.
		SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		id = sp.getString("uuid", "");
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uuid", id).commit();
		}
		return id;
	}

	/**
	 * 当前系统版本是否不低于给定的 API level
	 */
	public static boolean compareBuildSDk(int sdk) {
		// For example, compareBuildSDk(19) is true on API 19 and every later level.
		return Build.VERSION.SDK_INT >= sdk;
	}

	public static String getVersionName() {
		// If the lookup fails, "error" is stored; being non-empty, it is cached, so the lookup is
		// not retried in this process.
		if (TextUtils.isEmpty(versionName)) {
			try {
				versionName = AppApplication.getInstance().getPackageManager().getPackageInfo(AppApplication.getInstance().getPackageName(), 0).versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				versionName = "error";
			}
		}
		return versionName;
	}

	public static int getVersionCode() {
		// Zero means not yet loaded, so a failed lookup leaves 0 and the next call tries again.
		if (versionCode == 0) {
			try {
				versionCode = AppApplication.getInstance().getPackageManager().getPackageInfo(AppApplication.getInstance().getPackageName(), 0).versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				versionCode = 0;
			}
		}
		return versionCode;
	}

	// 判断给定包名的应用是否已安装

	public static boolean isInstallByread(String packageName) {
		return AppInstallChecker.isAppInstall(AppApplication.getInstance(), packageName);

	}

	// 判断当前APP是否在后台运行

	public static boolean isBackground(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		// Only the entry whose process name equals the package name decides the result:
		// IMPORTANCE_BACKGROUND gives true and any other importance gives false. With no such
		// entry, the loop ends and the method returns true.
		for (RunningAppProcessInfo appProcess : appProcesses) {

			if (appProcess.processName.equals(context.getPackageName())) {

				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

					return true;

				} else {

					return false;

				}

			}

		}

		return true;

	}

	public static String getIMEI() {
		// When TelephonyManager is missing or returns no id, the cache stays empty and the next
		// call asks again; the result may then be null.
		if (TextUtils.isEmpty(imei)) {
			TelephonyManager tm = (TelephonyManager) AppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		}
		return imei;
	}
}
