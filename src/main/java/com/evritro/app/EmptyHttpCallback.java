/*
 * A request callback whose start, failure and success handlers all do nothing, so a request sent
 * with it changes nothing on screen whatever its result; the response and any error are discarded.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class EmptyHttpCallback extends RequestCallBack<String> {
    final SaveActivity1 activity;

    EmptyHttpCallback(SaveActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
    }
}
