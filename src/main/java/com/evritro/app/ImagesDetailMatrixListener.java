/*
 * Sets AppConfig.canSlideBack after each zoom or pan of an ImagesDetail page, reaching the
 * activity through the ImagesDetailCallback that created it. The flag is true only on page 0 when
 * the image width exactly equals the screen width.
 */
package com.evritro.app;

import android.graphics.RectF;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

//缩放和移动的监听事件 
class ImagesDetailMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
	final ImagesDetailCallback owner;
	ImagesDetailMatrixListener(final ImagesDetailCallback owner){
		this.owner=owner;
	}
	@Override
	public void onMatrixChanged(RectF rectF) {
		if (owner. activity.viewPager.getCurrentItem() == 0
				&& (rectF.width() - ScreenUtils.getWidthPixels()) == 0) {
			AppConfig.canSlideBack = true;
		} else {
			AppConfig.canSlideBack = false;
		}
	}

}
