/*
 * Image-loader listener for LunchActivity's start image. Only when loading fails does it put the
 * drawable bundled with the app into startImage; the other events keep
 * SimpleImageLoadingListener's default behaviour.
 */
package com.evritro.app;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** LunchActivity's start image saved last time: the bundled one when it can't be loaded. */
class CachedImageLoadingListener extends SimpleImageLoadingListener {
	final LunchActivity activity;

	CachedImageLoadingListener(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.startImage.setImageResource(R.drawable.app_start_img);
	}
}
