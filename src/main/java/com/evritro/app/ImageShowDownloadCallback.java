/*
 * Reports by toast the download of the current image in ImageShowActivity. It shows a start
 * notice, an SD-card notice on failure, and on success the saved-message text followed by the
 * absolute path of the file that was written.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;

import java.io.File;

class ImageShowDownloadCallback extends RequestCallBack<File> {
	final ImageShowDownloadClickListener owner;
	ImageShowDownloadCallback(final ImageShowDownloadClickListener owner) {
		this.owner=owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.showText(owner.activity.getResources().getString(
				R.string.imagesdetail_h5_open_sd));
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		ToastUtil.showText(AppApplication.getInstance().getString(
				R.string.downappservice_save)
				+ arg0.result.getAbsolutePath());
	}

	@Override
	public void onStart() {
		ToastUtil.makeText(owner.activity.getResources().getString(
				R.string.imagesdetail_h5_start));
	}

}
