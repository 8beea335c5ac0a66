/*
 * Shows one topic, picked by the "sid" extra, as a pull-to-refresh list of articles under a header
 * with the topic's title, summary and picture. Each load sends a GET for the current page to a
 * TopicListCallback, which receives this activity and a refresh flag. fillHeader writes the header
 * only when that flag is set. Pulling down resets to page 1, pulling up advances the page, and the
 * load view's retry button reloads with the refresh flag. Tapping an article row marks it read and
 * opens it in DetailsActivity.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.adapter.TopicAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.TopicArticles;
import com.norrano.news.bean.TopicBean;
import com.norrano.news.net.CommonParams;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.LoadView;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView listView;

	LoadView loadView;
	TopicAdapter adapter;
	TopicBean topicBean;
	private List<TopicArticles> articles;
	private TextView headerTitle, headerSummary;
	private ImageView headerImage;
	private String topicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jokes_list);
		Intent intent = getIntent();
		// The views and the first load are set up only when an Intent is present.
		if (intent != null) {
			topicId = intent.getStringExtra("sid");
			initViews();
			loadTopicList(true);
		}
	}

	private void initViews() {
		loadView = (LoadView) findViewById(R.id.load);
		loadView.setErrorPageClickListener(this);

		articles = new ArrayList<TopicArticles>();
		adapter = new TopicAdapter(articles, currentActivity);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		DialogUtils.initPullToRefreshListView(currentActivity, listView);
		initListHeader();
		((TextView) findViewById(R.id.tb_title)).setText("专题");

		findViewById(R.id.right_ImageButton).setVisibility(View.GONE);
	}

	private void initListHeader() {
		View view = getLayoutInflater().inflate(R.layout.head_topic_list, null);
		headerTitle = (TextView) view.findViewById(R.id.title);
		headerSummary = (TextView) view.findViewById(R.id.summary);
		headerImage = (ImageView) view.findViewById(R.id.icon);
		ScreenUtils.changeH(headerImage, 240);

		((ListView) listView.getRefreshableView()).addHeaderView(view);
		listView.setAdapter(adapter);
	}

	final void fillHeader(boolean refresh, TopicBean topicBean) {
		if (refresh) {
			headerTitle.setText(topicBean.getSepec().getTitle());
			headerSummary.setText(topicBean.getSepec().getSummary());
			AppApplication.getBitmapBig().display(headerImage,
					topicBean.getSepec().getPicOne());
		}
	}

	/**
	 * The first load and a pull-down refresh both ask for page 1.
	 */
	private int page = 1;

	/**
	 * page is read when the request URL is built, so callers must set it before calling this.
	 */
	private void loadTopicList(final boolean refresh) {

		HttpHelper.getHttputils().send(HttpMethod.GET,
				CommonParams.getTopicList(topicId, page),
				new TopicListCallback(this, refresh));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are not article rows, so article k sits at position k+2; for example,
		// position 2 opens items index 0.
		if (position > 1) {
			TopicArticles bean = adapter.items.get(position - 2);
			/** 添加已读的效果 */
			adapter.addReadState(bean, view);
			Intent intent = new Intent(currentActivity, DetailsActivity.class);
			intent.putExtra("news", bean);
			currentActivity.startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		page = 1;
		loadTopicList(true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The page is incremented before the request, so the first pull-up after a refresh asks
		// for page 2.
		page++;
		loadTopicList(false);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnRetry:
			// Retry keeps the current page value instead of resetting it to 1.
			loadTopicList(true);

			break;
		default:
			break;
		}

	}

}
