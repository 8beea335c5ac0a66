package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;

/**
 * Posted to from elsewhere so the label update runs on the thread that owns this handler.
 */
class SetActivityTextHandler extends Handler {
	final SetActivity1 activity;

	SetActivityTextHandler(SetActivity1 settingsActivity1) {

		activity = settingsActivity1;
	}

	@Override
	public void handleMessage(Message msg) {
		// AppConfig.loadState indexes textSizeOptions directly, so it must stay within that
		// array's bounds.
		activity.textSizeValue.setText(activity.textSizeOptions[AppConfig.loadState]);
	}
}
