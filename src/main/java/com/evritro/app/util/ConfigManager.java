/*
 * Process-wide access to the SharedPreferences file named by AppConfig.configFileName for boolean
 * and long values. getInstance creates the single instance lazily under a lock.
 */
package com.evritro.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;

/**
 * 读写配置文件 (AppConfig.configFileName), e.g. the stored total size of each app download
 */
public class ConfigManager {
	private static ConfigManager instance;
	private final SharedPreferences prefs;

	private ConfigManager() {
		// The application instance supplies the Context, so callers never pass one.
		prefs = AppApplication.getInstance().getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public boolean readConfig(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public long readConfig(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void writeConfig(String key, long value) {
		// commit writes synchronously on the calling thread. The same is true in removeValue.
		prefs.edit().putLong(key, value).commit();
	}

	public void removeValue(String key) {
		prefs.edit().remove(key).commit();
	}
}
