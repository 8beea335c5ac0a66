/*
 * Keeps the two view tags that BaseImageAdapter.displayImage2 reads. tag_secong is the failure
 * flag: false when a load starts and true when it fails or is cancelled. tag_first records the URI
 * only once a load completes. Each callback ignores a null view.
 */
package com.evritro.app.base;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evritro.app.R;

class ImageTagListener implements ImageLoadingListener {
	final BaseImageAdapter adapter;
	 
	ImageTagListener(BaseImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (!(view == null)) {
			view.setTag(R.id.tag_secong, false);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (!(view == null)) {
			view.setTag(R.id.tag_secong, true);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The URI is recorded only on success. displayImage2 therefore treats a URL as already
		// shown only after it really loaded.
		if (!(view == null || imageUri == null)) {
			view.setTag(R.id.tag_first, imageUri);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (!(view == null)) {
			view.setTag(R.id.tag_secong, true);
		}
	}
}
