/*
 * Reports by toast an image save started from ImagesDetail_h5. It shows a start notice, an SD-card
 * notice on failure, and on success the imagesdetail_yessave text followed by the absolute path of
 * the written file.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;

import java.io.File;

// 图片下载回调
class ImagesDetailH5DownloadCallback extends RequestCallBack<File> {
	final ImagesDetail_h5 activity;

	ImagesDetailH5DownloadCallback(final ImagesDetail_h5 act) {
		activity = act;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.showText(activity.getResources().getString(
				R.string.imagesdetail_h5_open_sd));
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		ToastUtil.showText(AppApplication.getInstance().getString(
				R.string.imagesdetail_yessave)
				+ arg0.result.getAbsolutePath());
	}

	@Override
	public void onStart() {
		ToastUtil.makeText(activity.getResources().getString(
				R.string.imagesdetail_h5_start));
	}

}
