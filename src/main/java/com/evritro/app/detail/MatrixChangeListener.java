/*
 * Tracks zoom on the first image-detail page. On every matrix change of the PhotoView, it records
 * whether the displayed image width exactly equals the screen width, both in the global
 * AppConfig.isImageFitWidth and in the fragment's goBack flag.
 */
package com.evritro.app.detail;

import android.graphics.RectF;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

    final ImageDetailFragment owner;

    MatrixChangeListener(ImageDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // 图片宽度与屏幕宽度一致时允许返回
        if(rect.width()-ScreenUtils.getWidthPixels()==0){
            // The widths are compared exactly as floats, so any fractional difference counts as
            // not fitting.
            AppConfig.isImageFitWidth = true;
            owner.setIsGoBack(true);
            LogUtils.log("devlog", "-----onMatrixChanged-----");
        }else{
            AppConfig.isImageFitWidth = false;
            owner.setIsGoBack(false);
        }

    }
}
