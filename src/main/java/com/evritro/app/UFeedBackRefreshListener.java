/*
 * Connects the swipe-to-refresh gesture to the reply sync. The spinner is stopped in
 * UFeedBackReplyListener when developer replies are received.
 */
package com.evritro.app;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull to refresh runs syncReplies again.
 */
class UFeedBackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final UFeedBackActivity activity;
	UFeedBackRefreshListener(UFeedBackActivity uFeedBackActivity) {
		activity = uFeedBackActivity;
	}
	public void onRefresh() {
		activity.syncReplies();
	}
}
