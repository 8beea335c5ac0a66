/*
 * Keeps links on the user page inside the fragment's WebView, and shows that view only while no
 * load error has occurred. After onReceivedError, loadSucceeded stays false for the life of the
 * client, so pages that finish later leave the view hidden.
 */
package com.evritro.app.detail;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserPageWebViewClient extends WebViewClient {

	final UserPageFragment fragment;
	boolean loadSucceeded = true;

	UserPageWebViewClient(UserPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (view != null) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadSucceeded) {
			fragment.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// 加载失败
		loadSucceeded = false;
		fragment.webView.setVisibility(View.GONE);
	}

}
