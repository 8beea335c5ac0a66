/*
 * Keeps one shared helper whose postAsync sends a POST through the no-cache HttpUtils from
 * HttpHelper and passes the String response to the caller's callback.
 */
package com.evritro.app.util;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 异步 POST (no cache); the callback runs on the main thread
 */
public class HttpClientHelper {
	private static HttpClientHelper instance;

	/**
	 * Lazily makes the single instance; synchronized so two threads cannot each build one.
	 */
	public static synchronized HttpClientHelper getInstance() {
		if (instance == null) {
			instance = new HttpClientHelper();
		}
		return instance;
	}

	public void postAsync(String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, url, params, callBack);
	}
}
