/*
 * Passes a post result for types 1, 5 or 9 back to the BaseFragment that sent it, keeping the type
 * code. Success goes to dispatchSuccess and failure to onRequestError; the error and message are
 * dropped.
 */
package com.evritro.app.base;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.callback.AesKeyCallback;

class PostCallback extends AesKeyCallback {

    final int requestType;
    final BaseFragment fragment;

    PostCallback(BaseFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;


    }
    @Override
    public void onError(HttpException error, String msg) {
        fragment.onRequestError(requestType);
    }

    @Override
    public void onSuccess(String result) {
        fragment.dispatchSuccess(result,requestType);
    }
}
