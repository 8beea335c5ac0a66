/*
 * Finishes the requests made through HttpHelper.sendRequest: when decrypt is set, as for post and
 * postNoCache, the body is AES-decrypted, then the text is logged and given to the listener's
 * onSuccess at once, without the padding delay used by the other callbacks. Failures reach the
 * listener unchanged, with the xUtils exception and message.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.callback.AesKeyCallback;

class EncryptedPostCallback extends RequestCallBack<String> {

     final HttpHelper owner;
     final AesKeyCallback listener;
     final boolean decrypt;
     final AppRequestParams request;

     EncryptedPostCallback(HttpHelper owner,
                                    final AesKeyCallback listener,
                                    final boolean des,
                                    final AppRequestParams request) {
        super();
        this.owner = owner;
        this.listener = listener;
        decrypt = des;
        this.request = request;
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

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String data = responseInfo.result;
        if (decrypt) {
            try {
                AesCipher aesInstance = new AesCipher();
                data = aesInstance.decrypt(responseInfo.result);
            } catch (Exception e) {
                // If decryption throws, data still holds the raw body, so the listener gets the
                // undecrypted text as a success rather than an error.
                e.printStackTrace();
            }
        }

        if (request != null) {
            // Reading the action and controller values for the log may throw; the empty catch
            // keeps that from stopping delivery to the listener.
            try {
                LogUtils.log("zhh", "--action--" + (String) request.getNameValues().get("action"));
                LogUtils.log("zhh", "--controller--" + (String) request.getNameValues().get("controller"));
            } catch (Exception e) {
            }
            LogUtils.log("zhh", "-data---" + data);
        }
        else {
            LogUtils.log("zhh", "-data---" + data);
        }
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (listener != null) {
            listener.onError(error, msg);
        }
    }
}
