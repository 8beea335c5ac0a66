/*
 * Carries the result of a POST from RequestSender.sendPost back to RequestSender, tagged with the
 * request's startTime and url, so that RequestSender can hold the outcome until roughly 800 ms
 * after the send and then deliver it through its handler.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.callback.AesKeyCallback;

class CachedPostCallback extends RequestCallBack<String> {

     final RequestSender owner;
     final AesKeyCallback listener;
     /**
      * Taken from System.currentTimeMillis just before the send; deliverSuccess and deliverError
      * subtract it from the current time to size the delay.
      */
     final long startTime;
     final String url;

     CachedPostCallback(RequestSender owner,
                                 final AesKeyCallback listener,
                                 final long startTime,
                                 final String url) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.startTime = startTime;
        this.url = url;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        listener.onLoading(total, startTime, isUploading);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.deliverError(startTime, url, listener, error.toString());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.deliverSuccess(startTime, url, listener, responseInfo.result);
    }
}
