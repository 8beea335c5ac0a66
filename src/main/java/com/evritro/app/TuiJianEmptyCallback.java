/*
 * Request callback whose start, failure and success handlers all do nothing. The response is
 * discarded and the screen does not change.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TuiJianEmptyCallback extends RequestCallBack<String> {
	final TuiJianListActivity activity;

	TuiJianEmptyCallback(TuiJianListActivity tuiJianListActivity) {
		activity = tuiJianListActivity;
	}

	public void onStart() {
	}

	public void onFailure(HttpException httpexception, String s) {
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
	}
}
