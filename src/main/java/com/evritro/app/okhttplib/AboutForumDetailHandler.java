/*
 * Immutable result of one network request: a status code to compare against SUCCESS, and a detail
 * string whose meaning depends on that status.
 */
package com.evritro.app.okhttplib;

/**
 * 一次网络请求(下载)的结果: netCode 为 1 表示成功, retDetail 为结果详情(下载时为文件路径, 失败时为原因)
 */
public class AboutForumDetailHandler {

	public static final int SUCCESS = 1;

	private int netCode;
	private String retDetail;

	public AboutForumDetailHandler(int netCode, String retDetail) {
		this.netCode = netCode;
		this.retDetail = retDetail;
	}

	public int getNetCode() {
		return netCode;
	}

	public String getRetDetail() {
		return retDetail;
	}

}
