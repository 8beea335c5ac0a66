/*
 * Keeps the page label of ImageShowActivity1 in step with the ViewPager and ignores scroll events.
 */
package com.evritro.app;

import android.support.v4.view.ViewPager;

class ImageShow1PageListener implements ViewPager.OnPageChangeListener {
	final ImageShowActivity1 activity;

	ImageShow1PageListener(final ImageShowActivity1 act) {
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
		// The index is zero-based, so the third of five pages reads "3/5".
		activity.pageIndexText.setText((index + 1) + "/"
				+ activity.imageUrls.size());

	}

}
