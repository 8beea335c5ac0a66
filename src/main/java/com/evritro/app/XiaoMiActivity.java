/*
 * Shows a web page for the logged-in user in a WebView with JavaScript enabled, passing the user
 * id in the query. Without a user it leaves at once through onBackPressed. Every exit goes through
 * onBackPressed, which sets result code 100 on the calling intent, and a tap on the load view's
 * error page reloads the same address.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.view.LoadView;

/**
 * @name: 抽奖
 */
public class XiaoMiActivity extends BaseActivity implements View.OnClickListener{

    WebView webView;

    LoadView loadView;


    /**
     * Reset to false before each reload from the error page.
     */
    boolean loadError;

    private UserInfos userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_draw);
        setNeedBackGesture(true);
        View btn_back = findViewById(android.R.id.button1);
        loadView = (LoadView) findViewById(R.id.loadView);

        // Listeners are attached before the login check, so they exist even when the activity
        // closes straight away.
        btn_back.setOnClickListener(this);

        loadView.setErrorPageClickListener(this);

        userInfo = AppApplication.getInstance().getUserInfo();
        if(userInfo==null){
            onBackPressed();
            return;
        }
        webView = (WebView) findViewById(android.R.id.widget_frame);
        initWebView();
        webView.loadUrl("http://api.newsapp.example/api/app/draw/index.php?s=/Mi/index&uid="+userInfo.getId());

    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundResource(R.color.transparent);
        webView.setWebViewClient(new XiaoMiWebViewClient(this));

    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives code 100.
        setResult(100, getIntent());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case android.R.id.button1:
                onBackPressed();
                break;
            case R.id.error_page:
                loadError = false;
                webView.loadUrl("http://api.newsapp.example/api/app/draw/index.php?s=/Mi/index&uid="+userInfo.getId());
                break;
        }
    }
}
