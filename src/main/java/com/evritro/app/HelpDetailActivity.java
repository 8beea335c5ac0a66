/*
 * Shows the answer to one help question in a WebView, using the id from the "id" intent extra. The
 * request goes out with HelpDetailCallback as soon as the screen is created, and tapping the
 * no-network image sends it again.
 */
package com.evritro.app;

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
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.HelpQuestionReply;
import com.evritro.app.util.HttpHelper;

public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.help_webview)
	WebView webView ;
	
	@ViewInject(R.id.no_net_biaoqing)
	ImageView   noNetImage ;
	@ViewInject(R.id.detail_textview_refresh)
	TextView   refreshView ;
	@ViewInject(R.id.detail_progress)
	ProgressBar  progressBar ;
	@ViewInject(R.id.detail_noNet)
	View        noNetView ;
	
	HelpQuestionReply   reply ; 
	
	/**
	 * Taken once when the activity is constructed and reused for every reload.
	 */
	HttpUtils   httpUtils = HttpHelper.getHttputils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		setNeedBackGesture(true);
		ViewUtils.inject(this); 
		noNetImage.setOnClickListener(this);	
		TextView tv=(TextView) findViewById(R.id.page_head_title);
		tv.setText(getResources().getString(R.string.helpdetailactivity_issue));
		initWebSettings()  ;
		loadHelpDetail()  ;
		
		
	}

	private void initWebSettings() {
		
		    WebSettings webSettings = webView.getSettings();  

		    // Single-column layout keeps page content within the screen width.
		    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		
	}

	private void loadHelpDetail() {

		String id=getIntent().getStringExtra("id");
		
		// A missing id is formatted by %s as the text "null"; all parameters sit in the URL and
		// the POST carries no body.
		httpUtils.send(HttpRequest.HttpMethod.POST,String.format("http://api.content.example/api/app/help_arc.php?id=%s&plat=android&proct=tiantiantansuo_app&apiCode=4", id),new HelpDetailCallback(this));
	
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.no_net_biaoqing:
			         loadHelpDetail() ;
			         break;

		default:
			break;
		}
		
	}

}
