/*
 * Sends GET and POST requests through HttpHelper's shared HttpUtils instances and delivers each
 * result to its listener no sooner than about 800 ms after the send. Each send stamps the start
 * time into a per-request callback; the callback returns here through deliverSuccess or
 * deliverError, which wrap the outcome in a RequestBean and post it with a delay to a
 * ResponseHandler that calls the listener.
 */
package com.evritro.app.util;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evritro.app.bean.RequestBean;
import com.evritro.app.callback.AesKeyCallback;

public class RequestSender {
    /**
     * These codes must stay in step with the literal 0 and 1 that ResponseHandler switches on.
     */
    private static final int WHAT_SUCCESS = 0;
    private static final int WHAT_ERROR = 1;

    /**
     * ResponseHandler calls Handler's no-argument constructor, which binds it to the Looper of the
     * thread creating this RequestSender; that thread must have a Looper, and every listener
     * result is called on it.
     */
    private Handler handler = new ResponseHandler(this);

    /**
     * 发送get请求
     * @param url
     * 
     * @param listener
     */
    public void sendGet(final String url, final AesKeyCallback listener) {
        final long startTime = System.currentTimeMillis();
        // Uses the HttpUtils from getHttputils, which keeps the default xUtils cache; the NoCache
        // variants below use the one with zero cache expiry.
        HttpHelper.getHttputils().send(HttpMethod.GET, url, new CachedGetCallback(this, listener, startTime, url));
    }

    /**
     * 发送post请求
     * @param url
     * @param params
     *            请求参数
     * @param listener
     */
    public void sendPost(final String url, final RequestParams params, final AesKeyCallback listener) {
        final long startTime = System.currentTimeMillis();
        HttpHelper.getHttputils().send(HttpMethod.POST, url, params, new CachedPostCallback(this, listener, startTime, url));
    }

    /**
     * 发送get请求，无缓存
     * @param url
     * @param listener
     */
    public void sendGetNoCache(final String url, final AesKeyCallback listener) {
        final long startTime = System.currentTimeMillis();
        HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url, new NoCacheGetCallback(this, listener, startTime, url));
    }

    /**
     * 发送post请求，无缓存
     * @param url
     * @param params
     *            请求参数
     * @param listener
     */
    public void sendPostNoCache(final String url, final RequestParams params, final AesKeyCallback listener) {
        final long startTime = System.currentTimeMillis();
        HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, url, params, new NoCachePostCallback(this, listener, startTime, url));
    }

    /**
     * 设置请求成功
     * @param startTime
     * @param url
     * @param listener
     * @param content
     */
    final void deliverSuccess(final long startTime, final String url, final AesKeyCallback listener, final String content) {
        long endtime = System.currentTimeMillis();
        long loadTime = endtime - startTime;
        // Example: a reply after 250 ms is posted 550 ms later, one after 900 ms goes out at once,
        // and if the clock reads the same as or earlier than startTime a fixed 400 ms is used.
        long delay = 0;
        if (loadTime <= 0) {
            delay = 400;
        }
        else if (loadTime < 800) {
            delay = 800 - loadTime;
        }

        RequestBean bean = new RequestBean();
        bean.setRequest(content);
        bean.setUrl(url);
        bean.setListener(listener);
        Message message = Message.obtain();
        message.what = WHAT_SUCCESS;
        message.obj = bean;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * 设置请求失败
     * @param startTime
     * @param url
     * @param listener
     * @param errorMsg
     */
     final void deliverError(final long startTime, final String url, final AesKeyCallback listener, final String errorMsg) {
        long endtime = System.currentTimeMillis();
        long loadTime = endtime - startTime;
        long delay = 0;
        if (loadTime <= 0) {
            delay = 400;
        }
        else if (loadTime < 800) {
            delay = 800 - loadTime;
        }

        RequestBean bean = new RequestBean();
        bean.setRequest(errorMsg);
        bean.setUrl(url);
        bean.setListener(listener);
        Message message = Message.obtain();
        message.what = WHAT_ERROR;
        message.obj = bean;
        handler.sendMessageDelayed(message, delay);
    }

}
