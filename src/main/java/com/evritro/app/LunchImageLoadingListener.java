/*
 * Falls back to the bundled app_start_img drawable whenever the launch image can't be shown. That
 * covers a load failure, a cancellation and a completion with a null bitmap. A non-null bitmap is
 * left for the image loader to display. Each fallback is skipped while startImage is null.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//加载启动图片的listener，失败时显示默认图
class LunchImageLoadingListener implements ImageLoadingListener {

    final LunchActivity1 lunchActivity;

    LunchImageLoadingListener(LunchActivity1 lunchActivity) {
        super();
        this.lunchActivity = lunchActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (lunchActivity.startImage != null) {
            lunchActivity.startImage.setImageResource(R.drawable.app_start_img);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with a non-null bitmap needs no action here.
        if (loadedImage == null) {
            if (lunchActivity.startImage != null) {
                lunchActivity.startImage.setImageResource(R.drawable.app_start_img);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (lunchActivity.startImage != null) {
            lunchActivity.startImage.setImageResource(R.drawable.app_start_img);
        }
    }
}
