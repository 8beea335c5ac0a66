/*
 * Drives ImageDetailFragment's progressView around one image load: reset to 0 and shown when
 * loading starts, then hidden on completion and on failure alike. BigImageProgressListener fills
 * in the percentage between those two points.
 */
package com.evritro.app.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图加载时显示扇形进度, 加载完成或失败后隐藏
 */
class BigImageLoadingListener extends SimpleImageLoadingListener {

	final ImageDetailFragment owner;

	BigImageLoadingListener(ImageDetailFragment owner, PhotoView photoView) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Reset before showing, so the view does not briefly display the percentage left from an
		// earlier load.
		owner.progressView.setProgress(0);
		owner.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.progressView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		owner.progressView.setVisibility(View.GONE);
	}
}
