/*
 * Message handler that re-renders the article HTML with the current text zoom when the global load
 * state differs from the state it was created with.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;

class ContentRenderHandler extends
		Handler {
	final NewsDetailFragment detail;

	final int contentType;
	ContentRenderHandler(NewsDetailFragment fragment,int type)
	{
		this.detail=fragment;
		this.contentType=type;
	}

    @Override
    public void handleMessage(Message msg) {
        // Example: a handler built with type 0 while AppConfig.loadState is now 2 applies
        // TEXT_ZOOM[2] and reloads the content.
        if (this.contentType != AppConfig.loadState) {
            detail.webView.getSettings().setTextZoom(TextSizeCallback.TEXT_ZOOM[AppConfig.loadState]);
            detail.webView.loadDataWithBaseURL(null,
                    detail.newsContent.getContent(), "text/html", "utf-8", null);
        }
    }
}
