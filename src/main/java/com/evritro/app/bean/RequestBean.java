/*
 * Bundles a URL, the text that came back for it and the AesKeyCallback to call into one object.
 * Nothing here calls the listener; the receiver chooses which of its methods applies.
 */
package com.evritro.app.bean;

import com.evritro.app.callback.AesKeyCallback;

/**
 * 请求结果连同回调一起交给主线程
 */
public class RequestBean {

	private String url;
	private String request;// 返回内容或错误信息
	private AesKeyCallback listener;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public AesKeyCallback getListener() {
		return listener;
	}

	public void setListener(AesKeyCallback listener) {
		this.listener = listener;
	}

}
