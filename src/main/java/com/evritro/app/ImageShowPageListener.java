/*
 * Updates the "n/total" label of ImageShowActivity on each page change and sets
 * AppConfig.canSlideBack. ImageShowMatrixListener also writes this flag, so it reflects whichever
 * event came last.
 */
package com.evritro.app;

import android.support.v4.view.ViewPager;

import com.evritro.app.config.AppConfig;

class ImageShowPageListener implements ViewPager.OnPageChangeListener {
	final ImageShowActivity activity;

	ImageShowPageListener(final ImageShowActivity act) {
		activity = act;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// The index is zero-based, so the first of four pages reads "1/4".
		activity.pageIndexText.setText((index + 1) + "/"
				+ activity.imageUrls.size());
		// On the first page, back-swipe also needs the first image unzoomed (isGoBack).
		if (index == 0 && activity.isGoBack()) {
			AppConfig.canSlideBack = true;
		} else {
			AppConfig.canSlideBack = false;
		}
	}

}
