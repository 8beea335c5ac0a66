/*
 * Image-loader listener for the checked-state icon. It stores the bitmap under tag_icon_after and
 * rebuilds the button's icon through IconBeforeLoadListener.setIcon, so either of the two images
 * may arrive first.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 底部菜单按钮选中时的图标
 */
class IconAfterLoadListener extends SimpleImageLoadingListener {
	private final MainActivity3 activity;
	private final RadioButton button;

	IconAfterLoadListener(MainActivity3 activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		IconBeforeLoadListener.setIcon(activity, button, R.id.tag_icon_after, loadedImage);
	}
}
