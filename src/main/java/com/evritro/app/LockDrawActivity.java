/*
 * Hosts the draw page in a WebView with scripts enabled and a transparent background. The page
 * address carries the signed-in user's id, and the same load runs again when the LoadView error
 * page is tapped. Both the back button and system back return result 100 with the launching
 * intent.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.view.LoadView;

public class LockDrawActivity extends BaseActivity implements View.OnClickListener {
	
	WebView webView;
	LoadView loadView;
	/**
	 * Cleared before each reload from the error page.
	 */
	boolean hasError;
	private UserInfos	userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_draw);
		setNeedBackGesture(true);
		
		View button = findViewById(android.R.id.button1);
		loadView = (LoadView) findViewById(R.id.loadView);
		button.setOnClickListener(this);
        loadView.setErrorPageClickListener(this);
        userInfo = AppApplication.getInstance().getUserInfo();
        webView = (WebView) findViewById(android.R.id.widget_frame);
        initWebView();
        if (userInfo != null) { //有用户登陆时需加userId(uid)参数
     	   String userId = userInfo.getId();
	       webView.loadUrl(String.format("http://api.app-backend.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4", userId));
		} else {
			// Without a user the address goes to loadUrl as written, not through String.format, so
			// the query keeps the %s text.
			webView.loadUrl("http://api.app-backend.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4");
		}
	}
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundResource(R.color.transparent);
        // Page load callbacks go to LockDrawWebViewClient, which holds this activity.
        webView.setWebViewClient(new LockDrawWebViewClient(this));
	}
	
	@Override
	public void onBackPressed() {
		// Returns the intent that started this screen, with result 100, before finishing.
		setResult(100, getIntent());
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			onBackPressed();
			break;
		case R.id.error_page://重新加载页面
			// Cleared first so the retry starts from a clean state; the address rules below match
			// onCreate.
			hasError = false;
            if (userInfo != null) { //有用户登陆时需加userId(uid)参数
         	   String userId = userInfo.getId();
    	       webView.loadUrl(String.format("http://api.app-backend.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4", userId));
    		} else {
    			webView.loadUrl("http://api.app-backend.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4");
    		}
			break;
		default:
			break;
		}
	}

}
