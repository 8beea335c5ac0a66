/*
 * Lists help questions fetched by a GET to a fixed help endpoint, and opens HelpDetailActivity
 * with the tapped question's id. onCreate injects the views, sets the title and listeners, then
 * starts the request, whose response goes to HelpListCallback. The back_iv view works as a retry
 * that sends the same request again, and the feedback row opens FeedbackActivity. onItemClick
 * reads questions by the clicked position, so that list must hold the questions in the order the
 * rows are shown.
 */
package com.norrano.news;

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
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.HelpQuestion;
import com.norrano.news.utils.HttpHelper;

import java.util.List;

/**
 * 帮助首页
 * 
 * 
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	@ViewInject(R.id.question_list)
	ListView questionList;
	@ViewInject(R.id.back_iv)
	ImageView refreshButton;
	@ViewInject(R.id.reload_tv)
	TextView hintView;
	@ViewInject(R.id.loading_pb)
	ProgressBar loadingBar;
	@ViewInject(R.id.error_layout)
	View errorView;
	
	List<HelpQuestion> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.help_list_activity);
		// Injection comes after setContentView and before any annotated field is used.
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.forum_detail_tv)).setText(getResources().getString(R.string.help));
		findViewById(R.id.feedback_rl).setOnClickListener(this);
		questionList.setOnItemClickListener(this);
		refreshButton.setOnClickListener(this);
		loadHelpQuestions();
		
	}

	private void loadHelpQuestions() {
		// Each call sends the same fixed query, and the response is handled by a HelpListCallback
		// built with this activity.
		HttpHelper.getHttputils().send(HttpRequest.HttpMethod.GET, "http://api.news.example/api/app/help.php?plat=android&proct=demo_app&apiCode=1", new HelpListCallback(this));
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
			// back_iv reloads the list instead of navigating back.
			loadHelpQuestions();
			break;
		case R.id.feedback_rl:
			Intent intent = new Intent(currentActivity, FeedbackActivity.class);
			currentActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes questions directly, and the id is passed as the "id" string
		// extra that HelpDetailActivity reads.
		String questionId = questions.get(position).getId();
		Intent intent = new Intent(this,HelpDetailActivity.class);
		intent.putExtra("id", questionId);
		startActivity(intent);
	}

}
