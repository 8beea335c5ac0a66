/*
 * Tags the avatar view with its URI only when a bitmap actually arrived. A failed or empty load
 * leaves the tag unset, so the avatar is loaded again next time.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 头像加载完成后给头像设置tag，showOrHintUseLayout看到tag就不再重复加载；退出登录时tag被清空
 */
class ListenerForLoadHeadImg extends SimpleImageLoadingListener {
	final MainActivity activity;

	ListenerForLoadHeadImg(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view != null && loadedImage != null) {
			view.setTag(imageUri);
		}
	}
}
