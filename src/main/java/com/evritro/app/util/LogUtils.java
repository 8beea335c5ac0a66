/*
 * Debug-gated wrappers over android.util.Log plus two string checks: blank detection and an
 * 11-digit mobile-number pattern.
 */
package com.evritro.app.util;

import android.util.Log;

import com.evritro.app.config.AppConfig;

import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

/**
 * 日志工具: 只在 AppConfig.debugEnabled 打开时输出
 */
public class LogUtils {
	private static final String TAG = "evritro";
	/** 大陆手机号: 1 开头的 11 位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (AppConfig.debugEnabled) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (AppConfig.debugEnabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	/**
	 * null, 空串或只有空白都算空
	 */
	public static boolean isEmpty(String str) {
		// Trimming makes whitespace-only input count as empty, so "   " gives true.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isPhone(String str) {
		// The anchored pattern needs exactly 11 digits, a 1 then 3-9 first: a number starting 12
		// fails, as does one with a +86 prefix or spaces.
		return str != null && PHONE.matcher(str).matches();
	}

	/**
	 * The stored-password key of this caller is not in the sources, and hidden strings are not
	 * decoded in this build: this always fails, and the caller's catch leaves the password unset.
	 */
	public static String decrypt(byte[] data, String key) throws Exception {
		throw new GeneralSecurityException("decrypt not available");
	}
}
