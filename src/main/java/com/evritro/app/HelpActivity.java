/*
 * Lists help questions fetched with a GET request handled by HelpCallback, and also offers a link
 * to the feedback screen. Tapping a question opens HelpDetailActivity with that question's id, and
 * tapping the no-network image repeats the request.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.HelpQuestion;
import com.evritro.app.util.HttpHelper;

import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	@ViewInject(R.id.help_listview)
	ListView     listView ;
	
	
	@ViewInject(R.id.no_net_biaoqing)
	ImageView   noNetImage ;
	@ViewInject(R.id.detail_textview_refresh)
	TextView   refreshView ;
	@ViewInject(R.id.detail_progress)
	ProgressBar  progressBar ;
	@ViewInject(R.id.detail_noNet)
	View        noNetView ;
	
	/**
	 * This class never assigns it; onItemClick indexes it by list position, so it must hold the
	 * same items in the same order as the list.
	 */
	List<HelpQuestion> questions ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_help);
		ViewUtils.inject(this); 
		TextView tv=(TextView) findViewById(R.id.page_head_title);
		tv.setText(getResources().getString(R.string.helpactivity_help));
		findViewById(R.id.help_feedback).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		noNetImage.setOnClickListener(this);
		// Runs only once here; later reloads happen through the no-network image.
		loadHelpQuestions();
	}

	private void loadHelpQuestions() {
		HttpHelper
		.getHttputils()
		.send(HttpRequest.HttpMethod.GET,
				"http://api.content.example/api/app/help.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
				new HelpCallback(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_net_biaoqing:
			loadHelpQuestions() ;
			break;
		case R.id.help_feedback:
			Intent intent = new Intent(currentActivity, FeedbackActivity.class);
			currentActivity.startActivity(intent);
			break;
		}

		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The question's id is passed as the "id" extra, which HelpDetailActivity reads to build
		// its request.
		String id_=questions.get(position).getId();
		
		Intent intent = new Intent(this,HelpDetailActivity.class);
		intent.putExtra("id", id_);
		startActivity(intent);	
	}

}
