/*
 * Request callback for RecommendActivity whose start, success and failure hooks all do nothing.
 * The reply to any request that uses it is discarded and the screen is left unchanged.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RecommendEmptyCallback extends RequestCallBack<String> {
    final RecommendActivity activity;

    RecommendEmptyCallback(RecommendActivity recommendactivity) {
        activity = recommendactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }
}
