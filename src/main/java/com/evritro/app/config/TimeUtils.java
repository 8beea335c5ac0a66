/*
 * Converts between the app's time forms: the current time in a given pattern, seconds-since-epoch
 * strings to dates or relative labels, and millisecond durations to mm:ss. Each call creates its
 * own SimpleDateFormat, so no formatter is shared between threads, and the device's default time
 * zone applies.
 */
package com.evritro.app.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	/**
	 * 按格式返回当前时间, e.g. getCurrentTime("dd") gives the day of the month
	 */
	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/**
	 * 秒级时间戳转 yyyy-MM-dd
	 */
	public static String getStrTime_ymd(String seconds) {
		// Multiplies by 1000 to get milliseconds; unlike getStrTime_dd, a non-numeric string
		// throws NumberFormatException to the caller.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
	}

	/**
	 * 秒级时间戳转 dd (月中的第几天, 两位), 不是数字时为 null
	 */
	public static String getStrTime_dd(String seconds) {
		try {
			return new SimpleDateFormat("dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 秒级时间戳转成"刚刚 / N分钟前 / N小时前 / N天前", older than a month as yyyy-MM-dd; what is not a
	 * number is shown as it is.
	 */
	public static String getSection(String seconds) {
		long then;
		try {
			then = Long.parseLong(seconds.trim());
		} catch (Exception e) {
			// A null argument makes trim() throw, which lands here and yields "".
			return seconds == null ? "" : seconds;
		}
		// A future timestamp gives a negative age and shows as 刚刚; e.g. an age of 7200 seconds
		// gives 7200 / 3600 = 2小时前.
		long ago = System.currentTimeMillis() / 1000L - then;
		if (ago < 60) {
			return "刚刚";
		} else if (ago < 3600) {
			return ago / 60 + "分钟前";
		} else if (ago < 86400) {
			return ago / 3600 + "小时前";
		} else if (ago < 30 * 86400L) {
			return ago / 86400 + "天前";
		}
		return getStrTime_ymd(String.valueOf(then));
	}

	/**
	 * 毫秒数转成"分:秒", e.g. 65000 gives "01:05"
	 */
	public static String getMinuteAndSS(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
