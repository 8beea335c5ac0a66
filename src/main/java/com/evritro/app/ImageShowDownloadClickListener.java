/*
 * Saves the image on the current page of ImageShowActivity to AppConfig.imgDir, naming the file
 * after the part of its URL that follows the last slash.
 */
package com.evritro.app;

import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.config.AppConfig;

class ImageShowDownloadClickListener implements View.OnClickListener {
	final ImageShowActivity activity;

	ImageShowDownloadClickListener(final ImageShowActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The activity's HttpUtils is created on the first click and reused for every later
		// download.
		if (activity.httpUtils == null) {
			activity.httpUtils = new HttpUtils();
		}
		String url = activity.imageUrls.get(activity.viewPager
				.getCurrentItem());
		String target = AppConfig.imgDir + AppConfig.fileSeparator
				+ url.substring(url.lastIndexOf("/") + 1);
		activity.httpUtils.download(url, target, true, true,
				new ImageShowDownloadCallback(this));
	}


}
