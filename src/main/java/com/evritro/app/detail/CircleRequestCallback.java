/*
 * Receives the string reply to the GET sent by CircleFragment.loadData and keeps a reference to
 * that fragment. Neither the success handler nor the failure handler acts on the result, so the
 * screen stays as setupViews built it.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CircleRequestCallback extends RequestCallBack<String> {
    final CircleFragment circleFragment;

    CircleRequestCallback(CircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
