/*
 * RequestCallBack for UserShareActivity whose overrides are all empty, so the request runs without
 * touching the screen and both success and failure are ignored.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class NoOpShareCallback extends RequestCallBack<String> {
    final UserShareActivity activity;

    NoOpShareCallback(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
    }
}
