/*
 * Hides loginFalseLayout only once the slide finishes, so it stays visible under the panel while
 * the panel moves; start and repeat do nothing.
 */
package com.evritro.app;

import android.view.View;
import android.view.animation.Animation;

/**
 * 登录方式面板滑入结束后，隐藏上次登录账号的面板
 */
class SlideInAnimationListener implements Animation.AnimationListener {
	final LoginActivity activity;

	SlideInAnimationListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.loginFalseLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
