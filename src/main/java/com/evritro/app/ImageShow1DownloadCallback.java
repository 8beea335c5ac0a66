/*
 * Reports by toast the save of the image chosen in ImageShowActivity1. It shows a start notice, an
 * SD-card notice on error, and on success the saved-message text followed by the string the
 * downloader passes back.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.app.AppApplication;
import com.evritro.app.callback.AesKeyCallback;
import com.evritro.app.util.ToastUtil;

class ImageShow1DownloadCallback extends AesKeyCallback {
	final ImageShow1DownloadClickListener owner;
	 ImageShow1DownloadCallback(final ImageShow1DownloadClickListener owner){
		this.owner=owner; 
	 }

	@Override
	public void onStart() {
		ToastUtil.makeText(owner.activity.getResources().getString(
				R.string.imagesdetail_h5_start));
	}

	@Override
	public void onError(HttpException error, String msg) {
		ToastUtil.showText(owner.activity.getResources().getString(
				R.string.imagesdetail_h5_open_sd));
	}

	@Override
	public void onSuccess(String arg0) {
		ToastUtil.showText(AppApplication.getInstance().getString(
				R.string.downappservice_save)
				+ arg0);
	}

}
