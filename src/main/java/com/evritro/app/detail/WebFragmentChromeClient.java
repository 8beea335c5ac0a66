/*
 * Chrome client for WebFragment. Progress updates go to the wrapped client. A page's file input
 * opens the system content picker, and the page's callback is kept in fragment.fileCallback until
 * WebFragment's result handling passes the chosen file back under REQUEST_TYPE.
 */
package com.evritro.app.detail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebFragment的WebChromeClient：网页里选择文件时打开系统文件选择，结果在WebFragment.onActivityResult中交给网页；
 * 进度等其他回调交给传入的chromeClient
 */
class WebFragmentChromeClient extends WebChromeClient {
	final WebFragment fragment;
	final WebChromeClient chromeClient;

	WebFragmentChromeClient(WebFragment fragment, WebChromeClient chromeClient) {
		this.fragment = fragment;
		this.chromeClient = chromeClient;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		chromeClient.onProgressChanged(view, newProgress);
	}

	// Android 4.1-4.4 网页<input type="file">调用的隐藏接口
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// 上一次选择未返回时先结束它，网页才能再次选择
		if (fragment.fileCallback != null) {
			fragment.fileCallback.onReceiveValue(null);
		}
		fragment.fileCallback = uploadMsg;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		fragment.startActivityForResult(Intent.createChooser(intent, null), WebFragment.REQUEST_TYPE);
	}
}
