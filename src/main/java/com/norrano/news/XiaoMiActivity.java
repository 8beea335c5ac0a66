/*
 * Shows a user-specific web page in a WebView, loading a URL that carries the logged-in user's id
 * with JavaScript enabled. Back, the top button and the missing-user path all end in
 * onBackPressed, which sets result code 100 before finishing; tapping the load view's error page
 * reloads the same URL.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.view.LoadView;

public class XiaoMiActivity extends BaseActivity implements OnClickListener {
	boolean reloadPending;
	WebView webView;
	LoadView loadView;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaomi);
		setNeedBackGesture(true);
		View topReturn = (View) this.findViewById(android.R.id.button1);
		loadView = (LoadView) this.findViewById(R.id.loadView);
		topReturn.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			// With no user the activity leaves at once and returns before webView is bound or
			// loaded.
			onBackPressed();
			return;
		}
		webView = (WebView) this.findViewById(android.R.id.widget_frame);
		initWebView();
		webView.loadUrl("http://api.news.example/api/app/draw/index.php?s=/Mi/index&uid="+userInfo.getId());
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.bg_xiaomi);
		webView.setWebViewClient(new XiaoMiWebViewClient(this));
	}


	@Override
	public void onBackPressed() {
		Intent zanBack=new Intent(this,SignInActivity.class);
		this.setResult(100, zanBack);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			onBackPressed();
			break;
		case R.id.load_view_error_page:
			// The reload uses the same URL as onCreate; the case then falls into default, which
			// does nothing.
			reloadPending = false;
			webView.loadUrl("http://api.news.example/api/app/draw/index.php?s=/Mi/index&uid="+userInfo.getId());
		default:
			break;
		}
	}

}
