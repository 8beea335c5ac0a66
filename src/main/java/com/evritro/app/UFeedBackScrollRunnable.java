/*
 * Selects the reply list's last row, at index count - 1, so the list scrolls to it.
 */
package com.evritro.app;

class UFeedBackScrollRunnable implements Runnable {
	final UFeedBackActivity activity;

	UFeedBackScrollRunnable(UFeedBackActivity uFeedBackActivity) {
		activity = uFeedBackActivity;
	}

	public void run() {
		activity.replyList.setSelection(activity.replyList.getCount() - 1);
	}
}
