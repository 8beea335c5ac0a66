/*
 * First-try callback for one article request from DownloadNewsService. Either outcome lowers the
 * service's textTaskCount and pending count. A reply goes to saveArticle, and a failed URL goes to
 * textQueue so that the load loop tries it again. saveArticle is shared with HtmlRetryCallback.
 */
package com.evritro.app.service;

import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsContent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An article: saved under the name NewsDetailFragment reads offline (the show URL and the article
 * id), its pictures queued; a failed one is queued for a second try.
 */
class HtmlDownloadCallback extends RequestCallBack<String> {
    static final String SHOW_URL = "http://api.newsapp.example/api/show.html";
    /**
     * Captures the double-quoted src value of each img tag, e.g. src="a.jpg" gives a.jpg;
     * single-quoted or unquoted src values are not matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src=\"([^\"]+)\"");
    final DownloadNewsService service;
    final String url;

    HtmlDownloadCallback(DownloadNewsService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        service.textTaskCount -= 1;
        service.decrementPendingCount();
        saveArticle(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.textTaskCount -= 1;
        service.decrementPendingCount();
        service.textQueue.add(url);
    }

    final void saveArticle(String result) {
        NewsContent content = NewsContent.parseJsonObject(JsonResult.parseJsonObject(result));
        if (content == null || !content.getError()) {
            return;
        }
        // Removing "?articleId=" from the URL gives the file key; e.g. SHOW_URL?articleId=42
        // becomes SHOW_URL followed directly by 42.
        service.saveContentToFile(url.replace("?articleId=", ""), result);
        if (content.getContent() != null) {
            Matcher m = IMG_SRC.matcher(content.getContent());
            while (m.find()) {
                service.imageDisplayQueue.add(m.group(1));
            }
        }
    }
}
