/*
 * Lowers the service's imageTaskCount once per image request, whether the request completes, fails
 * or is cancelled, so that InitialLoadThread's loop can tell when image work is finished.
 */
package com.evritro.app.service;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** A thumbnail in the image cache (or failed): one image task less. */
class ImageLoadCallback extends SimpleImageLoadingListener {
    final DownloadNewsService service;

    ImageLoadCallback(DownloadNewsService service) {
        this.service = service;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        service.imageTaskCount -= 1;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        service.imageTaskCount -= 1;
    }

    /**
     * Cancellation counts too; without this decrement imageTaskCount would stay above zero and the
     * load loop would keep running.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        service.imageTaskCount -= 1;
    }
}
