/*
 * Shows a web article in a WebView with the user id appended to its URL, and links the page's
 * JavaScript to native sharing and navigation. The load view covers the WebView: it shows loading
 * until onPageFinished, and shows an error when the main URL fails or the page calls
 * showErrorPage. pageLoaded records such a failure so that a later onPageFinished keeps the error
 * visible. JsBridge methods post messages to JsBridgeHandler, which does the UI work, and targets
 * picked in SharePopup come back through onClick. Links on the article's host stay in the WebView;
 * others go to an external app.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.DetailsActivity1;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseFragment;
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

public class WebDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Package-visible so JsBridgeHandler can show the error page on it.
	 */
	LoadView loadView;
	private WebView webView;
	private String url,title;
	/**
	 * Starts true. It is set false by a main-URL error or a JavaScript error report, and set back
	 * to true only by a retry from the error page.
	 */
	private boolean pageLoaded = true;

	private TextView titleView;
	/**
	 * Set by JsBridge.showData and read by JsBridgeHandler and the share buttons; null until the
	 * page has called showData.
	 */
	ShareBean shareBean;
	SharePopup shareDialog;
	private ViewGroup rootView;
    /**
     * Set in onAttach before the super call. Used for finishing checks, as the popup's window and
     * for the transition animation.
     */
    Activity activity2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Without arguments both values become empty strings; a bundle without "url" yields null.
		// TextUtils.isEmpty treats both as an empty URL.
		this.url = b != null ? b.getString("url") : "";
		this.title =b != null ? b.getString("title"):"" ;

	}

    @Override
    public void onAttach(Activity activity) {
        this.activity2=activity;
        super.onAttach(activity);
    }

    @Override
    @Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view is inflated and the page loaded only once; later onCreateView calls return the
		// same view without reloading.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.new_fragment_web,null);
			initRequestSender();
		}
		return rootView;
	}

	private void initRequestSender() {
		titleView = (TextView) rootView.findViewById(R.id.title_name);
		loadView = (LoadView) rootView.findViewById(R.id.loadview);
		loadView.showLoadPage();
		loadView.setErrorPageClickListener(this);
		webView = (WebView) rootView.findViewById(R.id.main_webview);
		initWebView();
		// Added before loadUrl so the page's scripts can reach the bridge on the first load.
		webView.addJavascriptInterface(
				new JsBridge(activity),
				"evritroDetailJS");
		if(!TextUtils.isEmpty(url))
		{
			if (null != AppApplication.getInstance().getUserInfo())
			{
				// The uid is stored back into url, so retries and the host check use it. For
				// example, base URL U with user id 15 becomes U?uid=15.
				url=url+"?uid="+AppApplication.getInstance().getUserIdString();
				webView.loadUrl(url);
			}
			else
			{
				loadView.showErrorPage("没有获取到用户id");
			}
		}
		else
		{
			loadView.showErrorPage("加载的网址为空");
		}
		titleView.setText(title);

	}

	/**
	 * 初始化WebView
     */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings ws = webView.getSettings();
		ws.setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		ws.setJavaScriptEnabled(true);
		// Network images stay blocked until onPageFinished lifts the block, so the page text
		// renders first.
		ws.setBlockNetworkImage(true);
		ws.setSavePassword(false);
		webView.setBackgroundResource(R.color.transparent);
		ws.setSupportZoom(false);
		ws.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebPageClient());
		webView.setWebChromeClient(new WebChromeClient());
		// pageState 0 prefers cached pages over the network; any other value uses normal HTTP
		// cache rules.
		if (AppConfig.pageState == 0) {
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
		}
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// DOM storage, the web database and the app cache all use one directory from FileUtils.
		String databasePath = FileUtils.getWebViewFilePath()
				.getAbsolutePath();
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setAppCachePath(databasePath);
		webView.getSettings().setAppCacheEnabled(true);
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			ToastUtil.showText("程序异常，请重试");
			return;
		}
		switch (view.getId()) {
		case R.id.share_cancel:// 分享取消
			dismissShareDialog();
			break;
		// Each share target passes the current shareBean, which may still be null, and then closes
		// the popup.
		case R.id.imageView_wechat // 分享到微信好友
		:
			ShareStats.setNativeWXShareContent(activity,
					shareBean, AppConfig.listTypeC);
			dismissShareDialog();
			break;
		case R.id.imageView_wechatmoments:// 分享到朋友圈
			ShareStats.setNativeWXShareContent(activity,
					shareBean, AppConfig.listTypeD);
			dismissShareDialog();
			break;
		case R.id.imageView_sinaweibo:// sina微薄
			ShareStats.setSINAShareContent(activity,
					shareBean);
			dismissShareDialog();
			break;
		case R.id.imageView_qq:// QQ
			ShareStats.setQQShareContent(activity,
					shareBean);
			dismissShareDialog();
			break;
		case R.id.imageView_qzone:// Q空间
			ShareStats.setQZONEShareContent(activity,
					shareBean);
			dismissShareDialog();
			break;
		case R.id.error_page:
			if (TextUtils.isEmpty(url))
			{
				ToastUtil.showText("加载的网址为空");
			}
			else
			{
				if (null != webView) {
					webView.clearHistory();
					// Clearing history and resetting pageLoaded before reloading lets the next
					// onPageFinished hide the load view again.
					pageLoaded = true;
					loadView.showLoadPage();
					webView.loadUrl(url);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 *  隐藏分享dialog
	 */
	private void dismissShareDialog() {
		// activity2 must have been set by onAttach; nothing is dismissed while the activity is
		// finishing.
		if (!activity2.isFinishing()
				&& shareDialog != null) {
			shareDialog.dismiss();

		}
	}


	private class WebPageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The method always returns true, so the WebView never follows a link on its own.
			if (view == null)
				return true;
			// A link stays here only on the article's host with http or https. Anything else, such
			// as a tel: link, goes to an external activity, and an exception when no app can
			// handle it is printed and swallowed.
			if (isPageHost(url)) {
				view.loadUrl(url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		private boolean isPageHost(String target) {
			String base = WebDetailFragment.this.url;
			if (TextUtils.isEmpty(base) || TextUtils.isEmpty(target)) {
				return false;
			}
			// The host comparison ignores case. A target with no host or another scheme never
			// matches, and neither does anything when the base URL is empty.
			String baseHost = Uri.parse(base).getHost();
			Uri targetUri = Uri.parse(target);
			String scheme = targetUri.getScheme();
			return baseHost != null
					&& baseHost.equalsIgnoreCase(targetUri.getHost())
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			webView.getSettings().setBlockNetworkImage(false);
			// After a failure pageLoaded is false, so the error page stays up.
			if (pageLoaded) {
				loadView.showSuccess();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only a failure of the article's own URL shows the error page; failures of other
			// resources are ignored.
			if (url != null
					&& url.equals(failingUrl)) {
				loadView.setVisibility(View.VISIBLE);
				loadView.showErrorPage();
				pageLoaded = false;
			}
		}
	}

	/**
	 * JSbridge js调用原生代码的接口
     */
	public class JsBridge {
		// 外部fragment，供JsBridgeHandler访问
		final WebDetailFragment fragment = WebDetailFragment.this;

		/**
		 * Used to start the next detail activity.
		 */
		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		/**
		 * 把内容分享到第三方
		 *
		 * @param json
		 */
		@JavascriptInterface
		public void showData(String json) {

			LogUtils.log("分享数据----" + json);
			try {
				// On a parse failure the previous shareBean stays, and message 2 is still posted.
				shareBean = JSONObject.parseObject(json, NewsContent.class);// 将新闻内容转换成NewsContent对象
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}

		/**
		 * 页面加载错误不能正常返回的话，直接显示错误页面
         */
		@JavascriptInterface
		public void showErrorPage() {
			// Set before posting, so an onPageFinished that arrives before the handler runs still
			// keeps the error page.
			pageLoaded = false;
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}

		/**
		 * 跳转到新的详情页
		 *
		 * @param jsonStr
		 *            json内容
		 */
		@JavascriptInterface
		public void openDetailpage(String jsonStr) {

			if (TextUtils.isEmpty(jsonStr)) {
				ToastUtil.showText("数据为空,无法跳转");
				return;
			}
			LogUtils.log("newsJsonStr-----" + jsonStr);
			NewsEntity newsEntity = null;
			try {
				newsEntity = JSONObject.parseObject(jsonStr,
						NewsEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (newsEntity == null) {
				ToastUtil.showText("数据解析失败,无法跳转");
				return;
			} else {
				// Opens DetailsActivity1 with type "1" and the parsed entity.
				Intent intent = new Intent(context, DetailsActivity1.class);
				intent.putExtra("type", "1");
				intent.putExtra("news", newsEntity);
				context.startActivity(intent);
				// Called right after startActivity, which is where overridePendingTransition takes
				// effect.
				activity2.overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			}
		}

		/**
		 * Created together with JsBridge in initRequestSender on the main thread, so messages run
		 * on the main looper.
		 */
		Handler handler = new JsBridgeHandler(this);

	}
}
