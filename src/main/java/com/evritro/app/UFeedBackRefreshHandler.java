/*
 * Redraws the feedback reply list. Any message makes the activity's adapter notify that its data
 * changed.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

class UFeedBackRefreshHandler extends Handler {
	final UFeedBackActivity activity;
	UFeedBackRefreshHandler(UFeedBackActivity uFeedBackActivity) {
		activity = uFeedBackActivity;
	}
	public void handleMessage(Message msg) {
		activity.adapter.notifyDataSetChanged();
	}
}
