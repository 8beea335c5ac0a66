/*
 * Reapplies the text zoom picked by AppConfig.loadState to the host fragment's web view, then
 * reloads the stored article HTML, whatever message arrives.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;

class ContentHandler extends Handler {
    final NewsDetailFragment2 host;

    ContentHandler(NewsDetailFragment2 host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.webView.getSettings().setTextZoom(TextSizeCallback.TEXT_ZOOM[AppConfig.loadState]);
        host.webView.loadDataWithBaseURL(null, host.newsContent.getContent(),
                "text/html", "utf-8", null);
    }
}
