/*
 * Shows each bitmap loaded for ImagesDetail in its PhotoView and keeps it as the view's tag.
 * Unlike ImagesDetailBitmapCallback it attaches no click listeners, and a failed load changes
 * nothing.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import uk.co.senab.photoview.PhotoView;

// 图片 BitmapCallback

class ImagesDetailLoadCallback extends BitmapLoadCallBack<PhotoView> {

	final ImagesDetail activity;

	ImagesDetailLoadCallback(final ImagesDetail act) {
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
