/*
 * Shows each bitmap loaded for ImageShowActivity in its PhotoView and also stores it as the view's
 * tag, so the bitmap can be read back from the view. A failed load changes nothing.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import uk.co.senab.photoview.PhotoView;

class ImageShowLoadCallback extends BitmapLoadCallBack<PhotoView> {

	final ImageShowActivity activity;

	ImageShowLoadCallback(final ImageShowActivity act) {
		activity = act;
	}

	@Override
	public void onLoadCompleted(PhotoView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		container.setTag(bitmap);
		container.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadFailed(PhotoView container, String uri,
			Drawable drawable) {

	}

}
