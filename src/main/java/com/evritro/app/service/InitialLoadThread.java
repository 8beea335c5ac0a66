/*
 * Background loop of DownloadNewsService. It seeds listQueue with page 1 of every user channel,
 * then every 100 ms hands each queued URL to the service's matching download method. Callbacks
 * fill the later queues and count tasks down. The loop ends when AppConfig.serviceRunning goes
 * false, or when all queues are empty and no counted work remains, and it then clears both
 * AppConfig flags.
 */
package com.evritro.app.service;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ChannelItem;
import com.evritro.app.bean.ChannelManage;
import com.evritro.app.config.AppConfig;

import java.util.ArrayList;

/**
 * DownloadNewsService's work: the first page of each of the user's channels, then the articles and
 * images found there, handed to the service queue by queue until all are in (or the service is
 * unbound).
 */
class InitialLoadThread extends Thread {
    // NewsFragment's list, whose first page it reads offline from the file of this URL
    static final String LIST_URL = "http://api.news.example/api/list.html";
    final DownloadNewsService service;

    InitialLoadThread(DownloadNewsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (ChannelItem channel : ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).getUserChannel()) {
            service.listQueue.add(LIST_URL + "?appnavId=" + channel.id + "&now_page=1");
        }
        DownloadNewsService s = service;
        // Work still in flight counts as unfinished even when the queues are empty, because its
        // callbacks may add more URLs.
        while (AppConfig.serviceRunning && (!s.listQueue.isEmpty() || !s.textQueue.isEmpty() || !s.htmlQueue.isEmpty()
                || s.getCurrentCount() > 0 || s.pendingCount > 0 || s.imageTaskCount > 0)) {
            // Each queue is copied first because callbacks may add to it while it is being walked.
            for (String url : new ArrayList<String>(s.listQueue)) {
                s.downloadListItem(url);
            }
            for (String url : new ArrayList<String>(s.textQueue)) {
                s.downloadText(url);
            }
            for (String url : new ArrayList<String>(s.htmlQueue)) {
                s.downloadHtml(url);
            }
            for (String url : new ArrayList<String>(s.imageLoadQueue)) {
                s.loadImageItem(url);
            }
            for (String url : new ArrayList<String>(s.imageDisplayQueue)) {
                // When displayImageItem returns false, this pass over the picture queue stops, and
                // the remaining pictures wait for the next pass.
                if (!s.displayImageItem(url)) {
                    break;
                }
            }
            try {
                sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, and the AppConfig flags are left as they
                // were.
                return;
            }
        }
        AppConfig.imageLoading = false;
        AppConfig.serviceRunning = false;
    }
}
