/*
 * Loads an article page into a WebView, with JavaScript on and a JS interface named
 * evritroDetailJS. The page URL is the entity's source URL plus app parameters. LoadView shows a
 * loading page first and an error page that reloads on tap. Share actions open a bottom sheet
 * dialog, built once and reused, whose buttons send newsContent to one share target and then
 * dismiss both dialogs. Back navigation walks the WebView history first. When the screen was
 * opened with type "3", leaving it returns to MainActivity2, either by finishing this screen or by
 * starting MainActivity2 if it is not in AppManager's stack.
 */
package com.evritro.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import com.evritro.app.app.AppManager;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;

import java.io.File;

/**
 * 文章详情
 */
@SuppressLint("JavascriptInterface")
public class DetailWebActivity extends BaseActivity implements OnClickListener{
	private WebView webView;
	private NewsEntity newsEntity;
	String pageUrl;
	LoadView loadView;
	/**
	 * Set back to true on each error-page retry.
	 */
	boolean needsLoad = true;
	private AlertDialog shareDialog; // 分享窗口
	private AlertDialog fallbackShareDialog; // 备用分享窗口
	NewsContent newsContent;
	/**
	 * The "type" extra. Only "3" changes how back navigation behaves.
	 */
	private String openType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads extras before super.onCreate so newsEntity is known before the layout is built.
		readIntentExtras();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_web);
		findViewById(R.id.back_button).setOnClickListener(this);
		loadView = (LoadView) findViewById(R.id.load_view);
		loadView.showLoadPage();
		loadView.setErrorPageClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		initWebSettings();
		webView.addJavascriptInterface(new WebJsInterface(this, currentActivity), "evritroDetailJS");
		// With no entity, the screen backs out through onBackPressed.
		if(newsEntity == null){
			onBackPressed();
		}else{
			// The suffix starts with '&', so the source URL is expected to already carry a query
			// string.
			pageUrl = newsEntity.getSource_url() + "&type=new&" + ApiUrls.appParams;
		}
		webView.loadUrl(pageUrl);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			newsEntity = (NewsEntity) intent.getSerializableExtra("news");
			openType = intent.getStringExtra("type");
		}
	}
	private void showShareDialog(boolean translucentStatus){
		// Built lazily on the first call. If no share view can be made, the user sees a toast and
		// the dialog stays null, so the next call tries again.
		if (shareDialog == null) {
			View view = ShareStats.getShareDialogView(currentActivity, translucentStatus, this);
			if (view == null) {
				ToastUtil.showText("分享数据获取失败,请重试");
				return;
			}
			shareDialog = new AlertDialog.Builder(currentActivity).create();
			shareDialog.setCanceledOnTouchOutside(true);
			if (!isFinishing()) {
				// The window is configured after show(), then stretched to full screen width,
				// pinned to the bottom, and given its content view.
				shareDialog.show();
				Window window = shareDialog.getWindow();
				window.setWindowAnimations(R.style.dialogWindowAnim);
				window.setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
				window.setContentView(view);
			}
		} else {
			// Later calls reuse the built dialog and only show it again.
			if (!isFinishing() && !shareDialog.isShowing()) {
				shareDialog.show();
			}
		}
	}
	/**
	 * Same build-once pattern as showShareDialog, but with its own dialog instance. The isNight
	 * flag is passed to the share view.
	 */
	final void showFallbackShareDialog(boolean isNight) {
		if (fallbackShareDialog == null) {
			View view = ShareStats.getShareDialogView(currentActivity, isNight, this);
			if (view == null) {
				ToastUtil.showText("分享数据获取失败,请重试");
				return;
			}
			fallbackShareDialog = new AlertDialog.Builder(currentActivity).create();
			fallbackShareDialog.setCanceledOnTouchOutside(true);
			if (!isFinishing()) {
				fallbackShareDialog.show();
				Window window = fallbackShareDialog.getWindow();
				window.setWindowAnimations(R.style.dialogWindowAnim);
				window.setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
				window.setContentView(view);
			}
		} else {
			if (!isFinishing() && !fallbackShareDialog.isShowing()) {
				fallbackShareDialog.show();
			}
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.transparent);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// Network images are blocked when the settings are applied.
		webSettings.setBlockNetworkImage(true);
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// 无网络时优先使用缓存
		if (AppConfig.networkType == 0) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // One directory serves as both the database path and the app cache path.
        String cacheDirPath = getCacheDirPath();
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
	}
	private String getCacheDirPath() {
		File cacheFile = new File(AppConfig.webDir);
		// Creates the directory if it is missing. The path is returned even if mkdirs fails.
		if (cacheFile != null && !cacheFile.exists()) 
			cacheFile.mkdirs();
		return cacheFile.getAbsolutePath();
	}
	@Override
	public void onClick(View v) {
		// A null view shows an error toast instead of throwing.
		if(v == null){
			ToastUtil.showText("程序异常，请重试");
			return;
		}
		switch (v.getId()) {
		case R.id.back_button:
			// This id opens the share sheet. Leaving the screen goes through doBack and
			// onBackPressed instead.
			showShareDialog(false);
			break;
		case R.id.error_page: // 页面点击
			// Shows the loading page again and reloads the current page.
			needsLoad = true;
			loadView.showLoadPage();
			webView.reload();
			break;
		case R.id.imageView_wechatmoments:// 微信朋友圈
			ShareStats.setNativeWXShareContent(currentActivity, newsContent, AppConfig.shareTypeMoments);
			// Every share target dismisses both dialogs, because either one may be the one on
			// screen.
			dismissShareDialogs();
			break;
		case R.id.imageView_wechat:// 微信好友
			ShareStats.setNativeWXShareContent(currentActivity, newsContent,AppConfig.shareTypeWechat);
			dismissShareDialogs();
			break;
		case R.id.imageView_sinaweibo:// 新浪微博
			ShareStats.shareSinaWeiBo(currentActivity, newsContent, true);
			dismissShareDialogs();
			break;
		case R.id.imageView_qzone:// qq空间
			ShareStats.setQZONEShareContent(currentActivity, newsContent);
			dismissShareDialogs();
			break;
		case R.id.imageView_qq:// qq好友
			ShareStats.setQQShareContent(currentActivity, newsContent);
			dismissShareDialogs();
			break;
		case R.id.share_cancel: // 取消
			dismissShareDialogs();
			break;
			
		default:
			break;
		}
	}
	private void dismissShareDialogs() {
		// Dismisses only dialogs that exist and are showing, so it is fine to call when neither
		// was built.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		if (fallbackShareDialog != null && fallbackShareDialog.isShowing()) {
			fallbackShareDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Going back inside the page takes priority over leaving the screen.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (openType != null && "3".equals(openType)) {
			// If MainActivity2 is already in the AppManager stack, finishing this screen reveals
			// it with a slide-out animation. Otherwise this screen finishes and MainActivity2 is
			// started fresh.
			if (AppManager.getAppManager().isHaveActivity(MainActivity2.class)) {
				AppManager.getAppManager().finishActivity();
				overridePendingTransition(0, R.anim.translate_slide_out_bottom);
			} else {
				Intent intent = new Intent(DetailWebActivity.this, MainActivity2.class);
				AppManager.getAppManager().finishActivity();
				startActivity(intent);
			}
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void doBack(View v) {
		if (openType != null && "3".equals(openType)) {
			if (AppManager.getAppManager().isHaveActivity(MainActivity2.class)) {
				AppManager.getAppManager().finishActivity();
				overridePendingTransition(0, R.anim.translate_slide_out_bottom);
			} else {
				Intent intent = new Intent(DetailWebActivity.this, MainActivity2.class);
				AppManager.getAppManager().finishActivity();
				startActivity(intent);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if(webView != null)
			webView.loadUrl("http:\\");
		super.onDestroy();
	}

}
