/*
 * Passes the three stages of the apk download to DownAppService. Start shows the notification, and
 * success and failure both go to onDownloadComplete with a flag, so the service handles the end of
 * the download in one place.
 */
package com.evritro.app.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/** DownAppService's apk download: the notification once it starts, the service stops when it ends. */
final class AppDownloadCallback extends RequestCallBack<File> {
    private final DownAppService service;

    AppDownloadCallback(DownAppService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        service.sendNotification();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        service.onDownloadComplete(true);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.onDownloadComplete(false);
    }
}
