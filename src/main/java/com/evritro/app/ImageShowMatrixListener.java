/*
 * Sets AppConfig.canSlideBack after every zoom or pan in ImageShowActivity. The flag is true only
 * on page 0 when the image rectangle is exactly as wide as the screen, and any other matrix clears
 * it.
 */
package com.evritro.app;

import android.graphics.RectF;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 
 * 加载大图界面 缩放 图片的事件
 */
class ImageShowMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
	final ImageShowActivity activity;

	ImageShowMatrixListener(final ImageShowActivity act) {
		activity = act;
	}

	@Override
	public void onMatrixChanged(RectF rectF) {
		if (activity.viewPager.getCurrentItem() == 0
				&& (rectF.width() - ScreenUtils.getWidthPixels()) == 0) {
			AppConfig.canSlideBack = true;
		} else {
			AppConfig.canSlideBack = false;
		}

	}

}
