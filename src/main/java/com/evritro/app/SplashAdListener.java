/*
 * Only failure has an effect: the control given at construction is reused, so the fallback head
 * image uses the same configuration. Showing and dismissing an ad do nothing here.
 */
package com.evritro.app;

import com.evritro.app.bean.AppAllImgControl;

/** LunchActivity's splash ad: when none comes, the head image is shown instead. */
class SplashAdListener implements com.qq.e.splash.SplashAdListener {
	final LunchActivity activity;
	final AppAllImgControl control;

	SplashAdListener(LunchActivity activity, AppAllImgControl control) {
		this.activity = activity;
		this.control = control;
	}

	@Override
	public void onAdPresent() {
	}

	@Override
	public void onAdDismissed() {
	}

	@Override
	public void onAdFailed(int errorCode) {
		activity.showHeadImage(control);
	}
}
