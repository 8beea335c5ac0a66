/*
 * Receives the outcome of an AesKeyCallback request for the detail fragment, and both onError and
 * onSuccess return without touching the fragment or the result.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.callback.AesKeyCallback;

class EmptyRequestCallback extends AesKeyCallback {

    final NewsDetailFragment2 detailFragment;

    EmptyRequestCallback(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onError(HttpException arg0, String arg1) {

    }

    @Override
    public void onSuccess(String result) {
    }
}
