/*
 * When the detail web page finishes loading, posts message 0 to the activity's handler, which
 * starts the pager sizing.
 */
package com.evritro.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MallDetailWebViewClient extends WebViewClient {

    MallDetailWebViewClient(MallDetailActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.handler.sendEmptyMessage(0);
    }

    private final MallDetailActivity activity;
}
