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
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
	}
}
