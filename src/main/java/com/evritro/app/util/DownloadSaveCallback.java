/*
 * A download callback that writes value under key in the given SharedPreferences when the download
 * ends, on success and on failure alike, so the preference is set whatever the outcome.
 */
package com.evritro.app.util;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class DownloadSaveCallback extends RequestCallBack<File> {
	final SharedPreferences preferences;
	final String key;
	final String value;

	DownloadSaveCallback(SharedPreferences preferences, String key,
	    String value) {
		this.preferences = preferences;
		this.key = key;
		this.value = value;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether it succeeded, and that result is ignored
		// here.
		editor.commit();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
