/*
 * Turns message code 1 into the host fragment's load-view outcome. Success is shown when
 * newsContent exists and its getError() is true; any other state shows the refresh error page.
 * Other codes do nothing.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;

class LoadStateHandler extends Handler {
    final NewsDetailFragment2 host;

    LoadStateHandler(NewsDetailFragment2 host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (host.loadView != null) {
                    // Same test as DetailWebViewClient.onPageFinished. Setting loadFailed to true
                    // makes later onPageFinished calls skip all of their work.
                    if (host.newsContent != null
                            && host.newsContent.getError()) {
                        host.loadFailed = true;
                        host.loadView.showSuccess();
                    } else {
                        host.loadView.showErrorPage(AppApplication
                                .getInstance().getString(
                                        R.string.detail_refresh));
                    }
                }
                break;
            default:
                break;
        }
    }
}
