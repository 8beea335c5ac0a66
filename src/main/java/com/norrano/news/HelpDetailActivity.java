/*
 * Loads one help answer chosen by the "id" string extra and shows it in a WebView set to
 * single-column layout. onCreate injects the views, sets the title, sets up the WebView and sends
 * the request, whose reply goes to HelpDetailCallback. The back_iv view sends the same request
 * again as a retry.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.HelpQuestionReply;
import com.norrano.news.utils.HttpHelper;

public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.content_web)
	WebView webView;
	@ViewInject(R.id.back_iv)
	ImageView backButton;
	@ViewInject(R.id.reload_tv)
	TextView titleView;
	
	@ViewInject(R.id.loading_pb)
	ProgressBar loadingBar;
	@ViewInject(R.id.error_layout)
	View errorView;
	
	HelpQuestionReply reply ;
	/**
	 * The shared HttpUtils instance is taken from HttpHelper when the activity is constructed.
	 */
	HttpUtils httpUtils = HttpHelper.getHttputils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail_activity);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.forum_detail_tv)).setText(getResources().getString(R.string.question_detail));
		initWebSettings();
		loadHelpDetail();
	}
	
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		// Single-column layout fits page content to the WebView's width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	private void loadHelpDetail() {
		String id = getIntent().getStringExtra("id");
		// The id is inserted with %s, so a missing extra puts the text "null" in the query.
		httpUtils.send(HttpRequest.HttpMethod.POST, String.format(
				"http://api.news.example/api/app/help_arc.php?id=%s&plat=android&proct=demo_app&apiCode=1", id), new HelpDetailCallback(
				this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// back_iv retries the load instead of navigating back.
			loadHelpDetail();
			break;

		default:
			break;
		}
	}
}
