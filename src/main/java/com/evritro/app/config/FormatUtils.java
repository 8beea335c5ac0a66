/*
 * Caps displayed counts; a value equal to max prints as is, e.g. (999, 999) gives "999".
 */
package com.evritro.app.config;

/**
 * 数字格式化
 */
public class FormatUtils {

	/**
	 * 超过上限时显示 "上限+", e.g. getMaxFormatStr(1200, 999) gives "999+"
	 */
	public static String getMaxFormatStr(int value, int max) {
		return value > max ? max + "+" : String.valueOf(value);
	}
}
