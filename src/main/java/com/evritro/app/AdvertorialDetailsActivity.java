/*
 * Loads and shows an advertorial article by id. onCreate injects views, configures the web view
 * and reads the "id" extra. It then posts the article request, with the public params, to
 * ApiUrls.showUrl, and AdvertorialDetailsCallback handles the reply. showNoDataLayout switches the
 * overlay between a loading state and a no-network state whose text retries the load on tap, and
 * hideLoading removes the overlay.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.view.MyWebView;

public class AdvertorialDetailsActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.webview)
	MyWebView webView;

	private String articleId;
	@ViewInject(R.id.layout_nodata)
	private RelativeLayout noDataLayout;
	NewsContent newsContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adver_detail);
		initViews();
		loadDetail();
	}

	private void initViews() {
		ViewUtils.inject(this);
		initWebView();
		TextView head_title = (TextView) findViewById(R.id.textView_apptitle);
		head_title.setText("");
		// A missing or empty id falls back to "0", so loadDetail always has a string to convert.
		articleId = getIntent().getStringExtra("id");
		if(articleId==null||articleId.equals("")) articleId="0";
	}

	private void initWebView() {
		WebSettings websettings = webView.getSettings();
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// JavaScript is enabled, and the SINGLE_COLUMN layout narrows page content to the view
		// width.
		websettings.setJavaScriptEnabled(true);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundResource(R.color.transparent);
	}

	private void loadDetail() {
		// The article is sent as type "1" with ad id "0". The id goes through Integer.valueOf and
		// back to a string, so "42" is sent as "42".
		NewsEntity news=new NewsEntity();
		news.setArticle_id(Integer.valueOf(articleId));
		news.setArticle_type("1");
		news.setAd_id("0");
		RequestParams param = new RequestParams();
		param.addBodyParameter("articleId", "" + news.getArticle_id());
		param.addBodyParameter("articleType", news.getArticle_type());
		param.addBodyParameter("adId", news.getAd_id());
		ApiUrls.addPublicParams1(param);
		HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, ApiUrls.showUrl, param, new AdvertorialDetailsCallback(this));
	}


	/**
	 * true shows the spinner and loading text. false hides them and shows the no-network text, and
	 * a click on that text calls loadDetail again.
	 */
	final void showNoDataLayout(boolean flag) {
		noDataLayout.setVisibility(View.VISIBLE);
		if (flag) {
			((ProgressBar) findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.detail_loading)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_nonet)).setVisibility(View.INVISIBLE);
		} else {
			((ProgressBar) findViewById(R.id.loading_progress)).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.detail_loading)).setVisibility(View.INVISIBLE);
			TextView nonet =((TextView) findViewById(R.id.tv_nonet));
			nonet.setVisibility(View.VISIBLE);
			nonet.setOnClickListener(this);
		}
	}

	/**
	 * GONE hides the whole overlay, whichever state showNoDataLayout last set.
	 */
	final void hideLoading() {
		noDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_nonet:
				loadDetail();
				break;
			default:
				break;
		}
	}

}
