/*
 * Links the tab indicator to the pager. Clicking tab i makes page i of the activity's viewPager
 * current, so tab and page indexes must line up.
 */
package com.evritro.app;

import com.evritro.app.view.SimpleViewPagerIndicator;

class ShouRuIndicatorClickListener implements
		SimpleViewPagerIndicator.OnTabClickListener {
	final ShouRuActivity activity;

	ShouRuIndicatorClickListener(ShouRuActivity shouRuActivity) {
		activity = shouRuActivity;
	}

	public void onClick(int i) {
		activity.viewPager.setCurrentItem(i);
	}
}
