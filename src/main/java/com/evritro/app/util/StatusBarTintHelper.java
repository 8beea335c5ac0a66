/*
 * Colours the status bar area of one activity by adding a plain view, sized to the bar's height,
 * at the top of its decor view. The enabled flag and the tint view are kept apart, so the flag may
 * be set before the view exists and is applied once it is made.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色: with FLAG_TRANSLUCENT_STATUS set, a view of the status bar's height is laid
 * over the top of the window and given the tint colour.
 */
public class StatusBarTintHelper {
	private final Activity activity;
	private View tintView;
	private boolean tintEnabled;

	public StatusBarTintHelper(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintEnabled = enabled;
		if (tintView != null) {
			tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The tint view is added here rather than in the constructor, because callers set the theme
	 * between the two calls.
	 */
	public void setStatusBarTintResource(int res) {
		if (tintView == null) {
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			tintView = new View(activity);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
			lp.gravity = Gravity.TOP;
			decor.addView(tintView, lp);
		}
		tintView.setBackgroundResource(res);
		tintView.setVisibility(tintEnabled ? View.VISIBLE : View.GONE);
	}

	private int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension by name; if no id is found, 25 dp
		// converted through dip2px is used.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return activity.getResources().getDimensionPixelSize(id);
		}
		return ScreenUtils.dip2px(activity, 25);
	}
}
