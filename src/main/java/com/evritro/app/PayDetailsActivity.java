/*
 * Loads the extend URL of a NewsEntity from the Intent into a WebView inside a LoadView.
 * PayWebViewClient sends every navigation through handleUrl and switches LoadView between loading,
 * error and success from the loadError flag. The back key and doBack step back through WebView
 * history unless there is none or the load failed. Pause, resume and clearCache manage the
 * WebView's lifecycle and stored data.
 */
package com.evritro.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.MiCaiHuLauncher;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.MyWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayDetailsActivity extends BaseActivity {

    private MyWebView webView;

    private LoadView loadView;

    /**
     * loadError is set by onReceivedError and cleared by each loadPayPage; backPressed is set on
     * every back action.
     */
    private boolean loadError, backPressed;

    private NewsEntity news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        readNewsExtra();
        initViews();
        loadPayPage();
    }

    private void initViews() {
        webView = (MyWebView) findViewById(R.id.myWebView);
        loadView = (LoadView) findViewById(R.id.loadView);
        ((TextView) findViewById(R.id.page_head_title)).setVisibility(View.GONE);
        // The error page's click listener gets this activity, so it can reach methods such as
        // loadPayPage.
        loadView.setErrorPageClickListener(new PayDetailsClickListener(this));
        configureWebView();

    }

    private void readNewsExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            news = (NewsEntity) intent.getSerializableExtra("news");
        }
        if (news == null) {
            // An empty entity lets loadPayPage call getExtend_url without a null check when the
            // extra is missing.
            news = new NewsEntity();
        }
    }

    final void loadPayPage() {
        // Cleared before each load so an earlier failure does not make onPageFinished show the
        // error page again.
        loadError = false;
        loadView.showLoadPage();
        webView.loadUrl(news.getExtend_url());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are on, app cache and database storage are off, and zoom is
        // disabled; clearCache(false) empties only the in-memory cache, not disk files.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setBackgroundResource(R.color.transparent);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new AppCacheChromeClient());
        webView.clearCache(false);
    }

    /**
     * Three routes: a "mierdownload" URL gives its name, downurl, id and type query parameters to
     * MiCaiHuLauncher; an "http" prefix (also https) loads in this WebView; anything else opens as
     * ACTION_VIEW, and a failure such as no handling activity is only printed.
     */
    private void handleUrl(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("mierdownload")) {
                Uri uri = Uri.parse(url);
                String name = uri.getQueryParameter("name");
                String downurl = uri.getQueryParameter("downurl");
                String id = uri.getQueryParameter("id");
                String type = uri.getQueryParameter("type");
                MiCaiHuLauncher.getDownloadMiCaiHu().openMiCaiHu(this, downurl, name, id, type);
            } else if (url.startsWith("http")) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes as UTF-8 and, when the first decoded character is not a CJK ideograph, decodes the
     * raw input again as GBK; e.g. "abc" starts with 'a', so the GBK result is returned. Empty
     * input returns "".
     */
    private String decodeUrl(String url) {
        String decodeUrl = "";
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(decodeUrl)) {
            decodeUrl = "";
        } else {
            // falls back to GBK when the first decoded character is not a CJK ideograph
            Pattern compile = Pattern.compile("[\u4E00-\u9FA5]");
            Matcher matcher = compile.matcher(decodeUrl.substring(0, 1));
            if (!matcher.find()) {
                try {
                    decodeUrl = URLDecoder.decode(url, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return decodeUrl;
    }

    @Override
    public void doBack(View view) {
        backPressed = true;
        // Closes the page when there is no intent, no WebView, no history or a failed load;
        // otherwise goes back one WebView page.
        if (getIntent() == null || webView == null || !webView.canGoBack() || loadError) {
            super.doBack(view);
        } else {
            webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            if (getIntent() == null || webView == null || !webView.canGoBack() || loadError) {
                return super.onKeyDown(keyCode, event);
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrl(view, url);
            // Returning true stops the WebView from navigating on its own, so handleUrl alone
            // decides what each link does.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after failed loads too, so the flag chooses between the error and success
            // views.
            if (loadError) {
                loadView.showErrorPage();
            } else {
                loadView.showSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class AppCacheChromeClient extends WebChromeClient {
        @Override
        public void onReachedMaxAppCacheSize(final long requiredStorageBytes, final long quota,
                final WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorageBytes, quota, quotaUpdater);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused only when DeviceUtils.compareBuildSDk(11) returns true;
        // WebView.onPause and onResume are public from API level 11.
        if (webView != null && DeviceUtils.compareBuildSDk(11)) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && DeviceUtils.compareBuildSDk(11)) {
            webView.onResume();
        }
    }

    /**
     * Removes all cookies and syncs them, clears the disk cache, history and form data, then
     * deletes the two WebView database files.
     */
    public void clearCache() {
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
    }

}
