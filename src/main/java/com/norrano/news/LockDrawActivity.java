/*
 * Shows a JavaScript-enabled web page whose address carries the current user's id, using
 * LockDrawWebViewClient for page events. Its header back button and the loading view's error page
 * both route to onClick; the error case clears loadFailed and loads the page again. Leaving
 * returns result 100 together with the launching intent.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.view.LoadView;

public class LockDrawActivity extends BaseActivity implements View.OnClickListener{
	WebView webView;
	LoadView loadView;
	boolean loadFailed;
	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_draw);
		setNeedBackGesture(true);
		// Framework ids are used here as view ids, so the layout must declare these same ids.
		View backView=findViewById(android.R.id.button1);
		loadView=(LoadView)findViewById(R.id.page_loading);
		backView.setOnClickListener(this);
		// The error page's retry tap arrives in onClick and is handled by the ic_err_icon case.
		loadView.setErrorPageClickListener(this);
		// Read once at creation, so the initial load and every retry use the same user.
		userInfo=AppApplication.getApp().getUserInfo();
		webView=(WebView)findViewById(android.R.id.widget_frame);
		initWebView();
		if (userInfo!=null) {
			String id=userInfo.getId();
			webView.loadUrl(String.format("http://api.newsapp.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1", id));
		}else {
			webView.loadUrl("http://api.newsapp.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1");
		}
	}
	private void initWebView(){
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.app_white_color);
		// The client receives this activity, so it can reach its fields such as loadFailed and
		// loadView.
		webView.setWebViewClient(new LockDrawWebViewClient(this));
	}
	@Override
	public void onBackPressed() {
		// Result 100 is returned with the same intent that started this screen.
		setResult(100, getIntent());
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			// Reuses onBackPressed so the header button returns the same result as system back.
			onBackPressed();
			break;
		case R.id.ic_err_icon:
			// Cleared before reloading so the new attempt starts in a non-failed state.
			loadFailed=false;
			if (userInfo!=null) {
				String id=userInfo.getId();
				webView.loadUrl(String.format("http://api.newsapp.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1", id));
			}else {
				webView.loadUrl("http://api.newsapp.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1");
			}
			break;
		default:
			break;
		}
	}
}
