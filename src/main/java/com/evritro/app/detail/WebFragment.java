/*
 * Shows a web page in a WebView, with the URL taken from the fragment arguments and a LoadView
 * overlay for the loading and error states. PageWebViewClient keeps same-site http or https links
 * inside the view and sends other links to an external app. It also records in pageOk whether the
 * main URL failed, which decides whether the finished page is revealed. WebJsBridge lets the page
 * open a share dialog, whose buttons route back to onClick, or open an article in
 * DetailsActivity1. A file chosen for the page comes back through onActivityResult to
 * fileCallback.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.DetailsActivity1;
import com.evritro.app.R;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;

@SuppressLint("JavascriptInterface")
public class WebFragment extends Fragment implements OnClickListener {

	/**
	 * Request code that onActivityResult checks before answering fileCallback.
	 */
	static final int REQUEST_TYPE = 1;
	private View rootView;
	private WebView webView;
	private String url;
	private Activity activity;
	private NewsContent newsContent;
	private AlertDialog shareDialog;
	private LoadView loadView;
	/**
	 * Goes false when the main URL fails to load and back to true before each deliberate reload;
	 * while it is false, a finished load keeps the error page showing.
	 */
	private boolean pageOk = true;
	ValueCallback<Uri> fileCallback;
	public static WebFragment newInstance() {
		return new WebFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Example: a URL argument ending in ?id=5 becomes
		// ?id=5&plat=android&proct=tiantiantansuo_app&apiCode=4. Without arguments the URL stays
		// empty, and onCreateView shows the error page instead of loading.
		url = bundle != null ? (bundle.getString("url") + "&plat=android&proct=tiantiantansuo_app&apiCode=4") : "";
	}

	public void reload() {
		if (webView != null) {
			webView.clearHistory();
			// As on the error page's retry: a page that loads now may hide an earlier error.
			pageOk = true;
			webView.loadUrl(url);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused when the fragment's view is recreated, so the page
		// keeps its state instead of reloading. onDestroyView detaches it from its old parent so
		// it can be attached again.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_web, null);
			loadView = (LoadView) rootView.findViewById(R.id.loadview);
			webView = (WebView) rootView.findViewById(R.id.webview);
			loadView.setErrorPageClickListener(this);
			initWebSettings();
			if (TextUtils.isEmpty(url)) {
				loadView.showErrorPage("请重新加载");
			} else {
				webView.loadUrl(url);
			}
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadview:
			if (loadView != null) {
				webView.loadUrl(url);
			}
			break;
		case R.id.share_cancel:
			shareDialog.dismiss();
			break;
		case R.id.imageView_sinaweibo:
			ShareStats.setSINAShareContent(activity, newsContent);
			shareDialog.dismiss();
			break;
		case R.id.imageView_qzone:
			ShareStats.setQZONEShareContent(activity, newsContent);
			shareDialog.dismiss();
			break;
		case R.id.imageView_qq:
			ShareStats.setQQShareContent(activity, newsContent);
			shareDialog.dismiss();
			break;
		case R.id.imageView_wechatmoments:
			// The two WeChat targets use the same call and differ only in the AppConfig list type
			// passed.
			ShareStats.setNativeWXShareContent(activity, newsContent,
					AppConfig.listTypeD);
			shareDialog.dismiss();
			break;
		case R.id.imageView_wechat:
			ShareStats.setNativeWXShareContent(activity, newsContent,
					AppConfig.listTypeC);
			shareDialog.dismiss();
			break;
		case R.id.error_page:
			if (TextUtils.isEmpty(url)) {
				ToastUtil.showText("加载的网址为空");
				return;
			}
			if (webView != null) {
				webView.clearHistory();
				pageOk = true;
				loadView.showLoadPage();
				webView.loadUrl(url);
			}
			break;
		default:
			break;
		}
	}

	/** 点击分享的dialog */
	private void showShareDialog(boolean limitDown) {
		// Built once and reused; the share view sends its clicks to this fragment's onClick.
		if (shareDialog == null) {
			View shareView = ShareStats.getShareDialogView1(getActivity(), this);
			if (shareView != null) {
				shareDialog = new AlertDialog.Builder(getActivity()).create();
				shareDialog.setCanceledOnTouchOutside(true);
				if (getActivity() != null && !getActivity().isFinishing()) {
					shareDialog.show();
					Window localWindow = shareDialog.getWindow();
					localWindow.setWindowAnimations(R.style.dialogWindowAnim);
					localWindow.setLayout(ScreenUtils.getWidthPixels(),
							LayoutParams.WRAP_CONTENT);
					localWindow.setGravity(Gravity.BOTTOM);
					// Content is set on the window after show(), because an AlertDialog installs
					// its own layout when first shown and would replace any content set earlier.
					localWindow.setContentView(shareView);
				}
			} else {
				ToastUtil.showText("分享数据获取失败,请重试");
			}
		} else {
			if (!getActivity().isFinishing()) {
				shareDialog.show();
			}
		}
	}

	/** 初始化Webview设置 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.transparent);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new WebFragmentChromeClient(this, new WebChromeClient()));
		// When AppConfig.pageState is 0, cached copies are used before the network; otherwise the
		// normal cache rules apply.
		if (AppConfig.pageState == 0) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// DOM storage, the database and the app cache all share one directory from FileUtils.
		String dir = FileUtils.getWebViewFilePath().getAbsolutePath();
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setAppCachePath(dir);
		webView.getSettings().setAppCacheEnabled(true);
		// The page reaches the bridge under the name evritroDetailJS, so renaming it breaks the
		// page's calls.
		webView.addJavascriptInterface(new WebJsBridge(getActivity()),
				"evritroDetailJS");
	}

	/** 是否是向后退 */
	public boolean isBack() {
		boolean isBack = false;
		if (webView != null) {
			// Returns true only when the WebView took the back step itself; it returns false
			// before the view exists or when there is no history.
			if (webView.canGoBack()) {
				webView.goBack();
				isBack = true;
			}
		}
		return isBack;
	}

	/** 网页选择的文件交给网页 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TYPE && fileCallback != null) {
			// A cancelled or empty result still answers the callback, with null, and the callback
			// is then dropped so each request is answered only once.
			fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
			fileCallback = null;
		}
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    ((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	// 网页的展示,分享的展示，打开列表文章的处理等相关
	/** WebViewClient中给网页中链接添加的默认处理 */
	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// This method's url parameter is the finished page, while pageOk reflects only the
			// fragment's main URL.
			if (pageOk) {
				loadView.showSuccess();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only a failure of the fragment's own URL shows the error page, so an error on any
			// other URL leaves the page visible.
			if ((url != null) && (url.equals(failingUrl))) {
				loadView.showErrorPage();
				pageOk = false;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			if(view != null){
				// Same-site links load in place. Other links open through the system, and a link
				// that no app can handle throws and is only logged.
				if (isPageHost(urlString)) {
					view.loadUrl(urlString);
				} else if (activity != null) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Always true, so the WebView never follows a link by itself; every navigation goes
			// through the branch above.
			return true;
		}
	}

	/** 链接是否与当前页面同一站点 */
	private boolean isPageHost(String target) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		Uri uri = Uri.parse(target);
		String scheme = uri.getScheme();
		return host != null && host.equalsIgnoreCase(uri.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	/** web js桥接口 */
	public class WebJsBridge {
		private Context context;

		public WebJsBridge(Context context) {
			// The context is the activity at setup time; openDetailpage starts activities from it.
			this.context = context;
		}

		/***** 显示自定义分享框 start ***********/
		/** 点击分享页面按钮,然后弹出分享框 */
		@JavascriptInterface
		public void showData(final String data) {
			// The page calls in on the bridge's own thread; the dialog and the toast are made on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			if (!TextUtils.isEmpty(data)) {
				// Only the first non-empty data is parsed; later calls reuse it and just show the
				// dialog again.
				if (newsContent == null) {
					try {
						newsContent = JSONObject.parseObject(data,NewsContent.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				showShareDialog(false);
			} else {
				ToastUtil.showText("分享数据获取失败,请重试");
			}
				}
			});
		}

		/***** 显示自定义分享框 end ***********/

		/***** 点击列表中文章，跳转到文章内容页 start ***********/
		private NewsEntity entity;// 内容类
		private Intent detailIntent;// 跳转的Intent

		/** 点击文章列表中的文章，跳转到对应的文章详细页 */
		@JavascriptInterface
		public void openDetailpage(String data) {
			// Unlike showData, this runs on the bridge thread and starts the activity directly.
			if (!TextUtils.isEmpty(data)) {
				try {
					entity = JSONObject.parseObject(data,NewsEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					entity = null;
				}
				if (entity == null) {
					ToastUtil.showText("数据解析失败,无法跳转");
				} else {
					detailIntent = new Intent(this.context,DetailsActivity1.class);
					detailIntent.putExtra("type", 1);
					detailIntent.putExtra("news", entity);
					this.context.startActivity(detailIntent);
				}
			} else {
				ToastUtil.showText("数据为空,无法跳转");
			}

		}

		/***** 点击列表中文章，跳转到文章内容页 end ***********/
	}
}
