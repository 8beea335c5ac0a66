/*
 * Handles the response to HttpHelper.postDelay and postDelayNoCache: every body is AES-decrypted
 * with AesCipher and then given to HttpHelper.deliverSuccess, while a failed request or a failed
 * decryption goes to deliverError, so the listener hears about either outcome only after the
 * padding delay. With a null listener every event is ignored, decryption included.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.callback.AesKeyCallback;

class DelayedPostCallback extends RequestCallBack<String> {

     final HttpHelper owner;
     final AesKeyCallback listener;
     final long startTime;
     final String url;

     DelayedPostCallback(final HttpHelper owner,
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
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (listener != null) {
            listener.onLoading(total, startTime, isUploading);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (listener != null) {
            owner.deliverError(startTime, url, listener, error.toString());
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (listener != null) {
            String data = null;
            try {
                AesCipher aes = new AesCipher();
                data = aes.decrypt(responseInfo.result);
            } catch (Exception e) {
                e.printStackTrace();
                owner.deliverError(startTime, url, listener, e.toString());
                // The return keeps a failed decryption from also being reported as a success with
                // null data; the exception's text becomes the error message instead.
                return;
            }
            LogUtils.log("http", "-data---" + data);
            owner.deliverSuccess(startTime, url, listener, data);
        }
    }
}
