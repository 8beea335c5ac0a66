/*
 * Keeps navigation inside DetailWebActivity's WebView and drives its loading view from page
 * events. It shares the needsLoad flag with the activity.
 */
package com.evritro.app;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** DetailWebActivity's page: links open in place, the loading view goes once the page is in, an error shows the error page. */
class DetailWebViewClient extends WebViewClient {
	final DetailWebActivity activity;

	DetailWebViewClient(DetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl makes the WebView handle every link itself, instead of
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Network images are turned back on only when the page finishes, which lifts any earlier
		// block.
		view.getSettings().setBlockNetworkImage(false);
		if (activity.needsLoad) {
			activity.loadView.showSuccess();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only an error on the page's own URL counts; failures of its sub-resources are ignored.
		// Clearing needsLoad stops a later onPageFinished from replacing the error page with the
		// success state.
		if (failingUrl != null && failingUrl.equals(activity.pageUrl)) {
			activity.needsLoad = false;
			activity.loadView.setVisibility(View.VISIBLE);
			activity.loadView.showErrorPage();
		}
	}
}
