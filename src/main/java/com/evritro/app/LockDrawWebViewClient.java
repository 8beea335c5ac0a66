/*
 * Mirrors WebView page loading in LockDrawActivity's load view. Each page start shows the loading
 * page, and a received error sets the activity's hasError flag. When a page finishes, the load
 * view shows either the error page or the success state, and in the success case the web view is
 * made visible.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LockDrawWebViewClient extends WebViewClient {


    final LockDrawActivity lockDrawActivity;

    LockDrawWebViewClient(LockDrawActivity lockDrawActivity) {
        super();
        this.lockDrawActivity = lockDrawActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        lockDrawActivity.loadView.showLoadPage();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This class only ever sets hasError to true, so once set, later finished pages also end
        // on the error page until something else clears it.
        if (lockDrawActivity.hasError) {
            lockDrawActivity.loadView.showErrorPage();
        } else {
            lockDrawActivity.loadView.showSuccess();
            lockDrawActivity.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        lockDrawActivity.hasError = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
