/*
 * Loads the page named by the "videoUrl" intent extra in a WebView with JavaScript, plugins and
 * wide viewport, keeping every followed link inside that view. A title bar shows the address.
 * After each page finishes, MSG_PAGE_FINISHED goes to the handler at once and MSG_HIDE_TITLE after
 * 5 seconds, and a tap toggles the bar. initViews must precede loadVideoPage, since it sets the
 * WebView and the URL.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;

public class VideoWebActivity extends BaseActivity implements View.OnTouchListener {
    LinearLayout titleLayout;
    ProgressBar progressBar;
    TextView loadingText;
    private WebView webView;
    private String videoUrl;
    private static final int MSG_PAGE_FINISHED = 0;
    private static final int MSG_HIDE_TITLE = 1;
    private TextView urlText;
    /**
     * Created only when getIntent() is non-null; the client and touch callbacks post to it without
     * checking.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoweb);
        initViews();
        loadVideoPage();
    }

    private void loadVideoPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new VideoWebClient());
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(videoUrl);
    }


    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        loadingText = (TextView) findViewById(R.id.text_loading);
        titleLayout = (LinearLayout) findViewById(R.id.lin_title);
        urlText = (TextView) findViewById(R.id.text_url);
        webView = (WebView) findViewById(R.id.webview);
        webView.setOnTouchListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            handler = new VideoWebHandler(this);
            videoUrl = intent.getStringExtra("videoUrl");
            urlText.setText(videoUrl);
        }
    }
    @Override
    protected void onPause() {
        // Forwarding the lifecycle lets the WebView pause and resume its own processing together
        // with the activity.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }


    @Override
    protected void onDestroy() {
        webView.loadUrl("");
        super.onDestroy();
    }

   private class VideoWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            handler.sendEmptyMessage(MSG_PAGE_FINISHED);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5 * 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so one tap toggles the bar once. Showing it replaces any pending
        // hide with one due in 2 seconds; hiding leaves pending messages alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (titleLayout.getVisibility() == View.VISIBLE) titleLayout.setVisibility(View.GONE);
                else {
                    titleLayout.setVisibility(View.VISIBLE);
                    handler.removeMessages(MSG_HIDE_TITLE);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 2000);
                }
                break;
        }
        // Returning false lets the WebView still receive the touch, so the page stays interactive.
        return false;
    }
}
