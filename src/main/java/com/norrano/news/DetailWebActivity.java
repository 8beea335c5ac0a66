package com.norrano.news;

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

import com.norrano.news.app.AppManager;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.CommonParams;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadView;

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
	boolean needsLoad = true;
	private AlertDialog shareDialog; // 分享窗口
	private AlertDialog fallbackShareDialog; // 备用分享窗口
	NewsContent newsContent;
	private String openType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		applyTheme();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		findViewById(R.id.back_button).setOnClickListener(this);
		loadView = (LoadView) findViewById(R.id.load_view);
		loadView.showLoadPage();
		loadView.setErrorPageClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		initGestureDetector();
		webView.addJavascriptInterface(new WebJsInterface(this, currentActivity), "evritroDetailJS");
		if(newsEntity == null){
			onBackPressed();
		}else{
			pageUrl = newsEntity.getSource_url() + "&type=new&" + CommonParams.publicQuery;
		}
		webView.loadUrl(pageUrl);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void applyTheme() {
		Intent intent = getIntent();
		if (intent != null) {
			newsEntity = (NewsEntity) intent.getSerializableExtra("news");
			openType = intent.getStringExtra("type");
		}
	}
	private void setTranslucentStatus(boolean translucentStatus){
		if (shareDialog == null) {
			View view = ShareUtils.getShareDialogView(currentActivity, translucentStatus, this);
			if (view == null) {
				ToastUtils.showText("分享数据获取失败,请重试");
				return;
			}
			shareDialog = new AlertDialog.Builder(currentActivity).create();
			shareDialog.setCanceledOnTouchOutside(true);
			if (!isFinishing()) {
				shareDialog.show();
				Window window = shareDialog.getWindow();
				window.setWindowAnimations(R.style.dialog_bottom_animation_style);
				window.setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
				window.setContentView(view);
			}
		} else {
			if (!isFinishing() && !shareDialog.isShowing()) {
				shareDialog.show();
			}
		}
	}
	final void showFallbackShareDialog(boolean isNight) {
		if (fallbackShareDialog == null) {
			View view = ShareUtils.getShareDialogView(currentActivity, isNight, this);
			if (view == null) {
				ToastUtils.showText("分享数据获取失败,请重试");
				return;
			}
			fallbackShareDialog = new AlertDialog.Builder(currentActivity).create();
			fallbackShareDialog.setCanceledOnTouchOutside(true);
			if (!isFinishing()) {
				fallbackShareDialog.show();
				Window window = fallbackShareDialog.getWindow();
				window.setWindowAnimations(R.style.dialog_bottom_animation_style);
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
	private void initGestureDetector() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.translucence_overlay);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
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
        String cacheDirPath = getCacheDirPath();
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
	}
	private String getCacheDirPath() {
		File cacheFile = new File(AppConfig.webCacheDir);
		if (cacheFile != null && !cacheFile.exists()) 
			cacheFile.mkdirs();
		return cacheFile.getAbsolutePath();
	}
	@Override
	public void onClick(View v) {
		if(v == null){
			ToastUtils.showText("程序异常，请重试");
			return;
		}
		switch (v.getId()) {
		case R.id.back_button:
			setTranslucentStatus(false);
			break;
		case R.id.load_error_view: // 页面点击
			needsLoad = true;
			loadView.showLoadPage();
			webView.reload();
			break;
		case R.id.shareByWbPy:// 微信朋友圈
			ShareUtils.shareByWeChat(currentActivity, newsContent, AppConfig.weChatTimeline);
			dismissShareDialogs();
			break;
		case R.id.shareByWb:// 微信好友
			ShareUtils.shareByWeChat(currentActivity, newsContent,AppConfig.weChatFriend);
			dismissShareDialogs();
			break;
		case R.id.shareBySinaWb:// 新浪微博
			ShareUtils.shareSinaWeiBo(currentActivity, newsContent, true);
			dismissShareDialogs();
			break;
		case R.id.shareByQZoner:// qq空间
			ShareUtils.shareByQZ(newsContent, currentActivity);
			dismissShareDialogs();
			break;
		case R.id.shareByQQ:// qq好友
			ShareUtils.shareByQQ(newsContent, currentActivity);
			dismissShareDialogs();
			break;
		case R.id.cancelShare: // 取消
			dismissShareDialogs();
			break;
			
		default:
			break;
		}
	}
	private void dismissShareDialogs() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		if (fallbackShareDialog != null && fallbackShareDialog.isShowing()) {
			fallbackShareDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (openType != null && "3".equals(openType)) {
			if (AppManager.getAppManager().isHaveActivity(MainActivity2.class)) {
				AppManager.getAppManager().finishActivity();
				overridePendingTransition(0, R.anim.dialog_bottom_animation_exit);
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
				overridePendingTransition(0, R.anim.dialog_bottom_animation_exit);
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
