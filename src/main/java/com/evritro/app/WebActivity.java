/*
 * Shows a web page named by intent extras, with a LoadView overlay that moves between loading,
 * success and error pages. A JavaScript bridge registered as "evritroDetailJS" lets the page hand
 * over share data, report an error or open a news detail screen. The share buttons pass the parsed
 * shareBean to ShareStats. The loadValid flag is shared by the page client, the bridge and the
 * retry button: once anything marks the load invalid, a finished page no longer reveals success
 * until a retry resets it. Umeng share results are forwarded from onActivityResult.
 */
package com.evritro.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.ShareBean;
import com.evritro.app.config.AppConfig;
import com.evritro.app.share.SharePopup;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;

@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActivity implements View.OnClickListener{
	
	private String url, title;
	private WebView webView;
	/**
	 * Starts true; set false by a main-URL load error or by the page through the bridge, and back
	 * to true only by tapping the error page.
	 */
	private boolean loadValid = true;
	LoadView loadView;
	SharePopup shareDialog;
	ShareBean shareBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read first so url and title are set when setTitle and the load below use them.
		readIntentExtras();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setTitle(title);
		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.showLoadPage();
		loadView.setErrorPageClickListener(this);
		webView = (WebView) findViewById(R.id.main_webview);
		initWebView();
		webView.addJavascriptInterface(new JsBridge(currentActivity), "evritroDetailJS");
		if (!TextUtils.isEmpty(url)) {
			if (AppApplication.getInstance().getUserInfo() != null) {
				// The stored url now carries the uid: a url p becomes p?uid= followed by
				// getUserId_2(), and retries and the error-URL comparison use this form. Without
				// user info nothing loads and the error page shows.
				url = url + "?uid=" + AppApplication.getInstance().getUserId_2();
				webView.loadUrl(url);
			} else {
				loadView.showErrorPage("没有获取到用户id");
			}
		} else {
			loadView.showErrorPage("加载的网址为空");
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("parameter1");
			title = intent.getStringExtra("parameter2");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);
		// Network images stay blocked until onPageFinished lifts the block, so text appears before
		// images arrive.
		settings.setBlockNetworkImage(true);
		settings.setSavePassword(false);
		webView.setBackgroundResource(R.color.transparent);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new WebChromeClient());
		// With AppConfig.pageState 0, cached copies are used whenever present, even if stale; any
		// other value uses normal HTTP caching.
		if (AppConfig.pageState == 0) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String cacheDir =FileUtils.getWebViewFilePath().getAbsolutePath();
		webView.getSettings().setDatabasePath(cacheDir);
		webView.getSettings().setAppCachePath(cacheDir);
		webView.getSettings().setAppCacheEnabled(true);

	}

	@Override
	public void onClick(View v) {
		// Share and error-page buttons all arrive here; each share case builds the share through
		// ShareStats with the current shareBean and closes the dialog.
		if(v==null){
			ToastUtil.showText("程序异常，请重试");
			return;
		}

		switch (v.getId()){
			case R.id.share_cancel:
				dismissShareDialog();
				break;
			case R.id.imageView_sinaweibo:
				ShareStats.setSINAShareContent(currentActivity, shareBean);
				dismissShareDialog();

				break;
			case R.id.imageView_qzone:
				ShareStats.setQZONEShareContent(currentActivity, shareBean);
				dismissShareDialog();
				break;
			case R.id.imageView_qq:
				ShareStats.setQQShareContent(currentActivity, shareBean);
				dismissShareDialog();
				break;
			case R.id.imageView_wechatmoments:
				ShareStats.setNativeWXShareContent(currentActivity, shareBean, AppConfig.listTypeD);
				dismissShareDialog();
				break;
			case R.id.imageView_wechat:
				ShareStats.setNativeWXShareContent(currentActivity, shareBean, AppConfig.listTypeC);
				dismissShareDialog();
				break;
			case R.id.error_page:
				if (TextUtils.isEmpty(url)) {
					ToastUtil.showText("加载的网址为空");
					return;
				}
				if (webView != null) {
					// Clearing history and resetting loadValid makes the retry behave like a first
					// load, and Back will not step into the failed page.
					webView.clearHistory();
					loadValid = true;
					loadView.showLoadPage();
					webView.loadUrl(url);
				}
				break;
		}
	}
	private void dismissShareDialog() {
		if (!WebActivity.this.isFinishing()&&shareDialog!=null) {
			shareDialog.dismiss();
		}

	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and leaves the activity only when none is left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.loadUrl("http:\\");
		}
		super.onDestroy();
	}




	private class PageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view != null)
				view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setBlockNetworkImage(false);
			if (loadValid) {
				loadView.showSuccess();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only failures of the main url show the error page; errors for other addresses, such
			// as sub-resources or followed links, are ignored.
			if (WebActivity.this.url != null && WebActivity.this.url.equals(failingUrl)) {
				loadView.setVisibility(View.VISIBLE);
				loadView.showErrorPage();
				loadValid = false;
			}
		}
	}

	public class JsBridge {
		private Context context;
		final WebActivity activity = WebActivity.this;

		Handler messageHandler = new WebShareHandler(this);

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showData(String data) {
			LogUtils.log("分享数据----" + data);
			try {
				// On a parse failure shareBean keeps its previous value and the message is still
				// sent.
				shareBean = JSONObject.parseObject(data, NewsContent.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 2;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void showErrorPage() {
			// Set before the message so that a later onPageFinished will not reveal the success
			// page.
			loadValid = false;
			Message message = new Message();
			message.what = 0;
			messageHandler.sendMessage(message);

		}

		@JavascriptInterface
		public void openDetailpage(String newsJsonStr) {
			// Empty input, or JSON that fails to parse into NewsEntity, shows a toast and opens
			// nothing.
			if (TextUtils.isEmpty(newsJsonStr)) {
				ToastUtil.showText("数据为空,无法跳转");
				return;
			}
			LogUtils.log("newsJsonStr-----" + newsJsonStr);
			NewsEntity newsBean = null;
			try {
				newsBean = JSONObject.parseObject(newsJsonStr, NewsEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (newsBean == null) {
				ToastUtil.showText("数据解析失败,无法跳转");
			} else {
				Intent intent = new Intent(context, DetailsActivity1.class);
				intent.putExtra("type", "1");
				intent.putExtra("news", newsBean);
				context.startActivity(intent);
				WebActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach UMShareAPI only when data is non-null; any exception it throws is caught
		// and printed.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
