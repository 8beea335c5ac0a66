/*
 * A download callback that only logs the start, the success and the failure with its message, and
 * does not use the downloaded file.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class DownloadLogCallback extends RequestCallBack<File> {
	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.log("开始失败----" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		LogUtils.log("开始成功----");
	}

	@Override
	public void onStart() {
		LogUtils.log("开始下载----");
	}

}
