/*
 * Shows one advertorial article in a JavaScript-enabled web view. The article id comes from the
 * "id" extra and defaults to "0". loadDetail builds a NewsEntity with article type "1" and ad id
 * "0", and CommonParams.getNewsDetail turns it into the GET URL. AdvertorialDetailCallback
 * receives the activity and can drive showLoading and hideLoading; in the failed state the reload
 * text becomes clickable and calls loadDetail again.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.settings.CommonParams;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.MyWebView;

public class AdvertorialDetailsActivity extends BaseActivity  implements View.OnClickListener{

	@ViewInject(R.id.wv_webView)
	MyWebView webView;
	@ViewInject(R.id.layout_loading)
	private RelativeLayout loadingLayout;
	NewsContent newsContent;
	private String articleId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_advertorial_details);
		initViews();
		loadDetail();
	}
	
	private void initViews() {
		ViewUtils.inject(this);
		initWebView();
		TextView title = (TextView) findViewById(R.id.tv_top_bar_title);
		title.setText("");

		// A missing or empty id becomes "0", so Integer.valueOf in loadDetail gets a number string
		// in those cases.
		articleId = getIntent().getStringExtra("id");
		if(articleId==null||articleId.equals("")){
			articleId="0";
		}
	}
	
	/*
	 * 设置正文
	 */
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundResource(R.color.color_f5f5f5);
	}
	
	// 加载正文
		private void loadDetail() {
			NewsEntity entity = new NewsEntity();
			entity.setArticle_id(Integer.valueOf(articleId));
			entity.setArticle_type("1");
			entity.setAd_id("0");
			HttpHelper.getHttputils().send(HttpMethod.GET,
					CommonParams.getNewsDetail(entity), new AdvertorialDetailCallback(this));
		}
		
		final void showLoading(boolean isLoading) {

			// The loading layout is shown in both modes. With true it shows the spinner and
			// loading text; with false it swaps them for the reload text and registers this
			// activity as its click listener.
			loadingLayout.setVisibility(View.VISIBLE);
			if (isLoading) {
				((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_loading_text)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_reload_text)).setVisibility(View.INVISIBLE);
			} else {
				((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.tv_loading_text)).setVisibility(View.INVISIBLE);
				TextView textView = (TextView) findViewById(R.id.tv_reload_text);
				textView.setVisibility(View.VISIBLE);
				textView.setOnClickListener(this);
			}
		}
		
		final void hideLoading() {
			
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_reload_text:
				// A retry sends the same GET again with the same article id.
				loadDetail();
				break;
			default:
				break;
			}
		}

}
