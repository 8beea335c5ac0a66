/*
 * Turns the loader's byte counts into a 0 to 100 percentage on the fragment's progressView.
 */
package com.evritro.app.detail;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 大图的下载进度画到扇形进度上
 */
class BigImageProgressListener implements ImageLoadingProgressListener {

	final ImageDetailFragment owner;

	BigImageProgressListener(ImageDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// An unknown size gives a total of 0 or less, and skipping it avoids dividing by zero;
		// e.g. 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
		if (total > 0) {
			owner.progressView.setProgress(current * 100 / total);
		}
	}
}
