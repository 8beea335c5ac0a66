/*
 * Runs a bound background pass that fetches list, HTML and text URLs through one shared HttpUtils
 * and preloads images with ImageLoader, keeping each kind of URL in its own queue. Every bind or
 * rebind clears the queues and counters and starts a loader thread. Threads and callbacks drive
 * the package-private methods, which take a URL out of its queue only when a slot is free.
 * pendingCount tracks text requests in flight and holds image display back until it falls to zero.
 */
package com.evritro.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.FileUtils;

import java.util.ArrayList;

public class DownloadNewsService extends Service {
    ArrayList<String> imageLoadQueue = new ArrayList<String>();//未下载图片
    ArrayList<String> imageDisplayQueue = new ArrayList<String>();
    ArrayList<String> htmlQueue = new ArrayList<String>();
    ArrayList<String> textQueue = new ArrayList<String>();//未下载文件
    ArrayList<String> listQueue = new ArrayList<String>();
    private HttpUtils httpClient;
    /**
     * There are three caps of 3 each: imageTaskCount limits displays, textTaskCount limits HTML
     * fetches, and activeDownloads is shared by list and text fetches; pendingCount counts every
     * text request sent.
     */
    int imageTaskCount;
    int textTaskCount;
    int pendingCount;
    int activeDownloads;
    private DisplayImageOptions displayOptions;
    private ImageView imageView;

    @Override
    public IBinder onBind(Intent arg0) {
        resetState();//开始下载啦
        new InitialLoadThread(this).start();
        ServiceBinder mBinder = new ServiceBinder(this);
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        resetState();
        new RebindLoadThread(this).start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppApplication.getImgDownload().cancel();
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        // Returning true makes the system call onRebind instead of onBind on the next bind, which
        // is why both of them reset state.
        return true;
    }


    public int getCurrentCount() {
        return imageLoadQueue.size() + imageDisplayQueue.size();
    }

    final void downloadListItem(String listUrl) {
        // When three slots are taken, the call does nothing and the URL stays queued for a later
        // attempt.
        if (activeDownloads < 3) {
            activeDownloads += 1;
            incrementPendingCount();
            listQueue.remove(listUrl);//下载一条删除一条
            getHttpClient().send(HttpMethod.GET, listUrl,
                    new TextDownloadCallback(this,
                            listUrl));
        }
    }

    /**
     * There is no cap and no queue removal here, so every call sends a request and raises
     * pendingCount.
     */
    final void downloadWithRetry(String request) {
        incrementPendingCount();
        getHttpClient().send(HttpMethod.GET, request,
                new TextRetryCallback(this, request));
    }

    final void downloadHtml(String htmlUrl) {
        if (textTaskCount < 3) {
            incrementPendingCount();
            htmlQueue.remove(htmlUrl);
            getHttpClient().send(HttpMethod.GET, htmlUrl, new HtmlDownloadCallback(this, htmlUrl));
            textTaskCount += 1;
        }
    }

    final void downloadText(String textUrl) {
        // This shares the activeDownloads cap with downloadListItem, so list and text requests
        // compete for the same three slots.
        if (activeDownloads < 3) {
            incrementPendingCount();
            activeDownloads += 1;
            textQueue.remove(textUrl);
            getHttpClient().send(HttpMethod.GET, textUrl,
                    new HtmlRetryCallback(this, textUrl));
        }
    }



    final boolean loadImageItem(String imageUrl) {
        AppConfig.imageLoading = true;
        // The load starts only if the URL was still queued, so a repeated call loads nothing. The
        // result is true either way, and imageTaskCount is not checked here.
        if (imageLoadQueue.remove(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, ImageOptions.getNewsListOptions(), new ImageLoadCallback(this));
            imageTaskCount += 1;
            return true;
        } else {
            return true;
        }
    }

    final boolean displayImageItem(String imageUrl) {
        // Displays wait until no text request is pending and fewer than three image tasks have
        // started; false tells the caller that the URL stayed queued.
        if (pendingCount <= 0 && imageTaskCount < 3) {
            imageDisplayQueue.remove(imageUrl);
            // Each display gets a fresh ImageView that replaces the field, so onUnbind cancels
            // only the most recent display task.
            imageView = new ImageView(this);
            AppConfig.imageLoading = true;
            ImageLoader.getInstance().displayImage(imageUrl,
                    imageView, displayOptions, new ImageDisplayCallback(this));
            imageTaskCount += 1;
            return true;
        } else {
            return false;
        }
    }

    private void incrementPendingCount() {
        pendingCount += 1;
    }

    final void decrementPendingCount() {
        // Request callbacks call this to release the count raised before each send.
        pendingCount -= 1;
    }

    private void initDisplayOptions() {
        displayOptions = ImageOptions.getNewsListOptions();
    }

    final void saveContentToFile(String url, String html) {
        FileUtils.string2File(html, FileUtils.getOffFileByUrl(url));
    }

    private HttpUtils getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpUtils();
            // The client is built once with a socket timeout of 10000 and then reused for every
            // request.
            httpClient.configSoTimeout(10000);
        }
        return httpClient;
    }

    private void resetState() {
        AppConfig.serviceRunning = true;
        imageView = new ImageView(this);
        initDisplayOptions();
        AppConfig.imageLoading = false;
        imageLoadQueue.clear();
        // After a reset the load queue holds one empty entry, so getCurrentCount reports at least
        // 1 until loadImageItem removes that entry.
        imageLoadQueue.add("");
        imageDisplayQueue.clear();
        textQueue.clear();
        textTaskCount = 0;
        pendingCount = 0;
        htmlQueue.clear();
        activeDownloads = 0;
        listQueue.clear();
        imageTaskCount = 0;
    }

}
