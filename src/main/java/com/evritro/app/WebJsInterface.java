/*
 * Exposes two methods that page script calls. Each runs its work on the UI thread, because
 * JavascriptInterface methods are called on a WebView background thread.
 */
package com.evritro.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.bean.NewsContent;

/** The article page's calls into DetailWebActivity ("evritroDetailJS"): its share data, its error. */
class WebJsInterface {
	final DetailWebActivity activity;
	final Activity context;

	WebJsInterface(DetailWebActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public void showData(final String data) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replaces newsContent with the page's data before the dialog reads it; the order
				// matters.
				activity.newsContent = JSONObject.parseObject(data, NewsContent.class);
				// Passes the negation of the day-mode flag, which is true in night mode.
				activity.showFallbackShareDialog(!com.evritro.app.config.AppConfig.isDayMode);
			}
		});
	}

	@JavascriptInterface
	public void showErrorPage() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared before the error page appears.
				activity.needsLoad = false;
				activity.loadView.showErrorPage();
			}
		});
	}
}
