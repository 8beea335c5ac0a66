package com.evritro.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装 (file "preference_helper")
 */
public class PreferenceHelper {
	private static final String FILE_NAME = "preference_helper";
	private static PreferenceHelper instance;
	private final SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
