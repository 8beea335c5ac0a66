/*
 * Wraps feedbackAgent.updateUserInfo in a Runnable so it can be given to a thread or handler.
 */
package com.evritro.app;

class UFeedBackUserInfoRunnable implements Runnable {
	final UFeedBackActivity activity;

	UFeedBackUserInfoRunnable(UFeedBackActivity uFeedBackActivity) {
		activity = uFeedBackActivity;
	}

	public void run() {
		activity.feedbackAgent.updateUserInfo();
	}
}
