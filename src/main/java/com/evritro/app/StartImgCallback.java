/*
 * Handles the start-image configuration request. A good reply is saved and then drives the splash
 * content: the ad if configured, else the head image, plus the first-publish icon. Every other
 * result uses the images saved earlier.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSON;
import com.evritro.app.bean.AppAllImgControl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * LunchActivity's start images: on error "0" saved for the next start, then the splash ad or the
 * head image and the first-publish icon; otherwise the images saved last time.
 */
class StartImgCallback extends RequestCallBack<String> {
	final LunchActivity activity;

	StartImgCallback(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppAllImgControl control = null;
		try {
			control = JSON.parseObject(responseInfo.result, AppAllImgControl.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse failure, a null body or any error other than "0" takes the same fallback as a
		// network failure.
		if (control == null || !"0".equals(control.getError())) {
			activity.loadCachedImage();
			return;
		}
		// Saved before anything is shown, so the next start's cache holds this reply even if
		// showing fails.
		activity.saveConfig(control);
		if (control.getAdConfig() == null) {
			activity.showHeadImage(control);
		} else {
			activity.showSplashAd(control);
		}
		// Runs in both branches, after the ad or the head image has been chosen.
		activity.showFirstPublish(control.getFirstChannelList());
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.loadCachedImage();
	}
}
