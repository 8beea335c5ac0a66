/*
 * First-try callback for one channel list request. Either outcome lowers activeDownloads and the
 * pending count; a reply goes to saveList, and a failure goes to the service's downloadWithRetry.
 */
package com.evritro.app.service;

import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.NewsList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A channel's news list: saved where NewsFragment reads it offline; its articles and thumbnails queued. */
class TextDownloadCallback extends RequestCallBack<String> {
    final DownloadNewsService service;
    final String url;

    TextDownloadCallback(DownloadNewsService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        service.activeDownloads -= 1;
        service.decrementPendingCount();
        saveList(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.activeDownloads -= 1;
        service.decrementPendingCount();
        service.downloadWithRetry(url);
    }

    /**
     * Shared with TextRetryCallback. A reply with no parsable news list is not saved. Otherwise
     * the reply is stored under its own URL, and each item adds its article URL to htmlQueue and
     * all of its thumbnails to imageLoadQueue.
     */
    final void saveList(String result) {
        NewsList list = NewsList.parseJsonObject(JsonResult.parseJsonObject(result));
        if (list == null || list.getNewsList() == null) {
            return;
        }
        service.saveContentToFile(url, result);
        for (NewsEntity news : list.getNewsList()) {
            service.htmlQueue.add(HtmlDownloadCallback.SHOW_URL + "?articleId=" + news.getArticle_id());
            if (news.getArticle_thumb() != null) {
                service.imageLoadQueue.addAll(news.getArticle_thumb());
            }
        }
    }
}
