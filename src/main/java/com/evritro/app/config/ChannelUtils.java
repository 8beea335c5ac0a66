/*
 * Looks the channel up again on every call; any exception from the lookup, or an empty value,
 * falls back to DEFAULT_CHANNEL, so the result is never null or empty.
 */
package com.evritro.app.config;

import android.content.Context;
import android.text.TextUtils;

import com.evritro.app.util.ManifestMeta;

/**
 * 渠道名: the UMENG_CHANNEL meta-data of the application node, or DEFAULT_CHANNEL when the
 * manifest has none.
 */
public class ChannelUtils {
	public static final String CHANNEL_KEY = "UMENG_CHANNEL";
	public static final String DEFAULT_CHANNEL = "official";

	public static String getChannelName(Context context) {
		String channel = null;
		try {
			channel = ManifestMeta.getApplicationNodeMeta(context, CHANNEL_KEY);
		} catch (Exception e) {
			// No meta-data bundle, or the package is unknown.
		}
		// isEmpty covers both the null left by a failed lookup and an empty meta value.
		return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
	}
}
