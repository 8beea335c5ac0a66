/*
 * Wraps one private SharedPreferences file behind a lazily made singleton with typed getters and
 * setters; reads fall back to fixed defaults and each write is saved at once.
 */
package com.evritro.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evritro.app.app.AppApplication;

/**
 * SharedPreferences 的简单封装 (file "preference_helper")
 */
public class PreferenceHelper {
	private static final String FILE_NAME = "preference_helper";
	private static PreferenceHelper instance;
	/**
	 * Bound on the first getInstance call; the context passed to later calls is ignored, and the
	 * application context is used so no activity is held.
	 */
	private final SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		// a fragment not yet attached passes a null context (HomeFragment2.refreshUserData from MainActivitying.onCreate)
		prefs = (context != null ? context.getApplicationContext() : AppApplication.getInstance())
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getString(String key) {
		// A missing key gives an empty string here, false and 0 below, so an unset value cannot be
		// told from a stored default.
		return prefs.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void putString(String key, String value) {
		// commit writes synchronously before returning, so each put blocks the calling thread
		// until the file is saved.
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
