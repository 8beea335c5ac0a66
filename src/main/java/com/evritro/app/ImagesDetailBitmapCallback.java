/*
 * Shows each full-size image loaded for ImagesDetail in its PhotoView and keeps the bitmap as the
 * view's tag. Only after an image has loaded does it attach the activity as click listener of the
 * comment text and comment layout. A failed load does nothing.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import uk.co.senab.photoview.PhotoView;

// 大图 BitmapCallback
class ImagesDetailBitmapCallback extends BitmapLoadCallBack<PhotoView> {
	final ImagesDetailCallback owner;
	ImagesDetailBitmapCallback(final ImagesDetailCallback owner){
		this.owner=owner;
	}

	@Override
	public void onLoadCompleted(PhotoView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		container.setTag(bitmap);
		container.setImageBitmap(bitmap);
		// This runs once per loaded image, and every run sets the same activity as the listener
		// again.
		owner.activity.commentText.setOnClickListener(owner. activity);
		owner.activity.commentLayout
				.setOnClickListener(owner.activity);
	}

	@Override
	public void onLoadFailed(PhotoView container, String uri,
			Drawable drawable) {

	}


}
