/*
 * Reports a file download started by HttpHelper.downLoad straight to the listener, with no delay
 * padding: on success the listener receives the absolute path of the saved file as its result
 * string, and progress is passed on with the real byte counts. A null listener turns every event
 * into a no-op.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.callback.AesKeyCallback;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

     final HttpHelper owner;
     final AesKeyCallback listener;

     DownloadCallback(HttpHelper owner, final AesKeyCallback listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<File> result) {
        if (listener != null) {
            listener.onSuccess(result.result.getAbsolutePath());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (listener != null) {
            listener.onError(error, msg);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (listener != null) {
            listener.onLoading(total, current, isUploading);
        }
    }
}
