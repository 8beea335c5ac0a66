/*
 * Shows the first image in ImagesDetail_h5 once the bitmap loader delivers it. On completion it
 * hides the progress bar and only then wires the prev and next buttons to the activity as their
 * click listener. It swaps the ImageView out for the scroll view and stores the bitmap in slot 0
 * of the activity's bitmaps list. A failed load does nothing, so the buttons stay unwired.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImagesDetailBitmapCallback2 extends BitmapLoadCallBack<ImageView> {

    final ImagesDetail_h5 imagesDetail;

    ImagesDetailBitmapCallback2(ImagesDetail_h5 imagesDetail) {
        super();
        this.imagesDetail = imagesDetail;
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        imagesDetail.progressBar.setVisibility(View.INVISIBLE);
        imagesDetail.prevButton.setOnClickListener(imagesDetail);
        imagesDetail.nextButton.setOnClickListener(imagesDetail);
        imagesDetail.imageView.setVisibility(View.INVISIBLE);
        imagesDetail.scrollView.setVisibility(View.VISIBLE);
        imagesDetail.imageView.setImageBitmap(bitmap);
        // Removing and re-adding at index 0 replaces the first entry, so the list must be
        // non-empty here or remove(0) throws.
        imagesDetail.bitmaps.remove(0);
        imagesDetail.bitmaps.add(0, bitmap);
        imagesDetail.updateState(false);
        // The load can complete after the user has left, so content is shown only while the
        // activity is not finishing.
        if (!imagesDetail.isFinishing()) {
            imagesDetail.showContent();
        }
    }
}
