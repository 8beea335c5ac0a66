/*
 * When run, opens MainActivity2 and finishes LunchActivity, so the splash is not left on the back
 * stack.
 */
package com.evritro.app;

import android.content.Intent;

/** LunchActivity's end: after the splash time, that version's main screen. */
class SplashDelayTask implements Runnable {
	final LunchActivity activity;

	SplashDelayTask(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity2.class));
		activity.finish();
	}
}
