/*
 * Second-try callback for an article. It saves a reply the same way as the first try, but it
 * lowers activeDownloads instead of textTaskCount, and a failure is not queued again, so an
 * article gets at most two tries.
 */
package com.evritro.app.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** The second and last try of an article. */
final class HtmlRetryCallback extends HtmlDownloadCallback {

    HtmlRetryCallback(DownloadNewsService service, String url) {
        super(service, url);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        service.activeDownloads -= 1;
        service.decrementPendingCount();
        saveArticle(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.activeDownloads -= 1;
        service.decrementPendingCount();
    }
}
