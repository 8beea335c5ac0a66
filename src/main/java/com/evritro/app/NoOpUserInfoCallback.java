/*
 * RequestCallBack for UserInfoActivity with empty success and failure handlers, so neither the
 * reply nor a failure has any effect here.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class NoOpUserInfoCallback extends RequestCallBack<String> {
    final UserInfoActivity activity;

    NoOpUserInfoCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException exception, String reason) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
    }
}
