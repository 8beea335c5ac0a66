/*
 * Narrows RequestCallBack<String> to two abstract methods. The ResponseInfo wrapper is unpacked to
 * its result string before onSuccess(String) runs, and onFailure forwards both of its arguments
 * unchanged to onError, so subclasses never handle ResponseInfo.
 */
package com.evritro.app.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * String-result HTTP callback: hands the response body to onSuccess(String) and a failure to
 * onError. onStart and onLoading keep RequestCallBack's overridable defaults. It can be passed to
 * HttpUtils.send directly or to HttpHelper, which calls these methods itself.
 */
public abstract class AesKeyCallback extends RequestCallBack<String> {

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		onSuccess(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		onError(error, msg);
	}

	public abstract void onSuccess(String result);

	public abstract void onError(HttpException error, String msg);
}
