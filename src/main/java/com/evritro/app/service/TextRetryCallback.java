/*
 * Second-try callback for a news list. A reply is saved the same way as on the first try; both
 * outcomes lower only the pending count, not activeDownloads, and a failure ends there.
 */
package com.evritro.app.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** The second and last try of a news list. */
final class TextRetryCallback extends TextDownloadCallback {

    TextRetryCallback(DownloadNewsService service, String url) {
        super(service, url);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        service.decrementPendingCount();
        saveList(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.decrementPendingCount();
    }
}
