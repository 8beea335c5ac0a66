/*
 * Request callback for FeedbackActivity that reacts to nothing: start only calls the base class,
 * and failure and success are empty.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * @name: 反馈
 */
class FeedbackEmptyCallback extends RequestCallBack<String> {
	final FeedbackActivity activity;

	FeedbackEmptyCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}
}
