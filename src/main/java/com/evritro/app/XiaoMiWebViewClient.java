/*
 * Reports XiaoMiActivity's page loading through its load view. The load page shows when a page
 * starts; when the page finishes, either the error page or the success page with the web view made
 * visible is shown. The choice depends solely on the activity's loadError flag.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class XiaoMiWebViewClient extends WebViewClient {
    final XiaoMiActivity activity;

    XiaoMiWebViewClient(XiaoMiActivity xiaoMiActivity) {
        activity = xiaoMiActivity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        activity.loadView.showLoadPage();
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // loadError is set by onReceivedError before the page finishes, and it is never reset here.
        if (activity.loadError) {
            activity.loadView.showErrorPage();
        } else {
            activity.loadView.showSuccess();
            // Visibility is only ever set to VISIBLE here, so after a failed load the web view
            // keeps whatever visibility it had.
            activity.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webview, int errCode, String description, String strings) {
        activity.loadError = true;
        super.onReceivedError(webview, errCode, description, strings);
    }
}
