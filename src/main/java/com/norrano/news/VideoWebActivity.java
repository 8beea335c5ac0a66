/*
 * Shows a video page in a WebView with a tap-toggled control bar. onCreate drops the window title
 * and inflates the layout, initViews binds the views and reads the "videoUrl" intent extra, and
 * loadVideoPage configures the WebView and loads that URL. Each tap that shows the bar re-arms
 * message 1 on hideHandler for two seconds later, and the activity's pause and resume are
 * forwarded to the WebView.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;

public class VideoWebActivity extends BaseActivity implements OnTouchListener {
	ProgressBar progressBar;
	WebView webView;
	TextView hintView;
	LinearLayout controlBar;
	private TextView titleView;
	Handler hideHandler;
	private String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android rejects the request
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_web);
		// initViews must run first: it binds webView and reads videoUrl, and loadVideoPage
		// dereferences both.
		initViews();
		loadVideoPage();
	}

	private void loadVideoPage() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new VideoWebViewClient(this));
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(videoUrl);
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {// 清除页面
		webView.loadUrl("");
		super.onDestroy();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.loading);
		hintView = (TextView) findViewById(R.id.hint);
		controlBar = (LinearLayout) findViewById(R.id.control_bar);
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setOnTouchListener(this);

		Intent i = getIntent();
		if (i != null) {
			hideHandler = new HideControlsHandler(this);
			videoUrl = i.getStringExtra("videoUrl");
			// The title view shows the raw URL rather than a page title.
			titleView.setText(videoUrl);
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_UP:
			// Acting only on ACTION_UP makes each tap flip the bar once: a visible bar becomes
			// GONE, a hidden one becomes VISIBLE.
			if (controlBar.getVisibility() == View.VISIBLE) {
				controlBar.setVisibility(View.GONE);
			} else {
				controlBar.setVisibility(View.VISIBLE);
				// Removing any pending message 1 first means repeated taps restart the two-second
				// countdown instead of queuing several messages.
				hideHandler.removeMessages(1);
				hideHandler.sendEmptyMessageDelayed(1, 2000);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the WebView still receives the touch for
		// the page itself.
		return false;
	}

}
