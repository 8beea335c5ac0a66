/*
 * Saves the image on the current ViewPager page of ImageShowActivity1 into AppConfig.imgDir,
 * through the activity's downloader.
 */
package com.evritro.app;

import android.view.View;

import com.evritro.app.config.AppConfig;

class ImageShow1DownloadClickListener implements View.OnClickListener {
	final ImageShowActivity1 activity;

	ImageShow1DownloadClickListener(final ImageShowActivity1 act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		String url = activity.imageUrls.get(activity.viewPager
				.getCurrentItem());
		// The file name is everything after the last slash, so "a/b.jpg" is saved as imgDir +
		// separator + "b.jpg". A URL without a slash keeps its whole text, because lastIndexOf
		// returns -1.
		String target = AppConfig.imgDir + AppConfig.fileSeparator
				+ url.substring(url.lastIndexOf("/") + 1);
		activity.downloader.downLoad(url, target,
				new ImageShow1DownloadCallback(this));
	}

}
