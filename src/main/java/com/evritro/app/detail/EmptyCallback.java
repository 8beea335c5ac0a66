/*
 * Request callback that does nothing on success or failure, for requests whose response is not
 * needed. It keeps a fragment reference but never reads it.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class EmptyCallback extends RequestCallBack<String> {

    final NewsDetailFragment detail;

    EmptyCallback(NewsDetailFragment fragment) {

        this.detail=fragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(
            ResponseInfo<String> responseInfo) {
    }
}
