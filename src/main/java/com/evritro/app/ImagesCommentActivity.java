/*
 * Shows a paged, pull-to-refresh comment list for one article and lets the user post comments and
 * replies. onCreate parses the "id" and "channel_id" extras, injects the views, binds the adapter
 * to commentList and requests the first page, whose response goes to ImagesCommentCallback.
 * pageIndex is shared state: a swipe refresh or a tap on the hint resets it to 1, and reaching the
 * last row increments it before the next request. Text written in SendCommentActivity comes back
 * through onActivityResult and is sent through CommentDialog for request 1 or through the adapter
 * for request 2.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看评论
 * 
 * 
 */
public class ImagesCommentActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	/**
	 * Assigned in onCreate before the first loadComments call, which depends on it.
	 */
	HttpUtils httpUtils;

	CommentAdapter commentAdapter;
	@ViewInject(R.id.comment_swipeRefreshLayout)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.comment_lv)
	ListView listView;

	@ViewInject(R.id.comment_loading_pb)
	ProgressBar loadingView;
	@ViewInject(R.id.forum_set_tv)
	TextView hintText;

	@ViewInject(R.id.forum_switch_tv)
	TextView commentCountText;
	
	//发表评论
	@ViewInject(R.id.forum_content_tv)
	private TextView commentButton;

	List<Comment> commentList;

	/**
	 * newsId and channelId stay 0 when their extras cannot be parsed.
	 */
	private int newsId;
	/**
	 * 点击回复后出现的dialog
	 */
	private CommentDialog commentDialog;

	/**
	 * A 1-based page number, sent as "now_page".
	 */
	int pageIndex = 1;// 默认页码
	private int channelId;// 频道id

	/**
	 * The same handler goes to the adapter and to CommentDialog, so both report to one place.
	 */
	Handler commentSource = new ImagesCommentHandler(this);
	final BaseActivity commentSender = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity_new);
		setNeedBackGesture(true);
		httpUtils = HttpHelper.getHttpUtilsNoCache();
		// A missing or non-numeric extra throws NumberFormatException, which is only printed. If
		// "id" fails, "channel_id" is never parsed, and loading still runs with the zeros.
		try {
			newsId = Integer.parseInt(getIntent().getStringExtra("id"));
			channelId = Integer.parseInt(getIntent().getStringExtra("channel_id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		initViews();
		loadComments(false);
	}

	private void initViews() {
		// Injection must come before any @ViewInject field is used below.
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.forum_detail_tv)).setText(AppApplication.getInstance()
				.getString(R.string.comment_list));
		commentList = new ArrayList<Comment>();
		// The adapter is given this exact list, so changes to commentList are what the list view
		// displays.
		commentAdapter = new CommentAdapter(commentList, commentSender, commentSource);
		DialogUtils.initSwipeRefreshLayout(this, refreshLayout, listView, false);
		refreshLayout.setOnRefreshListener(this);
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(this);
		hintText.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}

	/**
	 * Loads page pageIndex of comments for newsId in channelId. isFisrstLoad is passed through to
	 * ImagesCommentCallback as its refresh flag.
	 */
	final void loadComments(final boolean isFisrstLoad) {
		RequestParams params = new RequestParams();
		// All values are sent as strings; page 2 of article 57, for example, sends articleId "57"
		// and now_page "2".
		params.addBodyParameter("articleId", "" + newsId);
		params.addBodyParameter("now_page", "" + pageIndex);
		params.addBodyParameter("appnavId", "" + channelId);
		ApiUrls.addPublicParams1(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.commentUrl, params, new ImagesCommentCallback(this, isFisrstLoad));
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Only the swipe refresh passes true as the callback's refresh flag.
		loadComments(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling to the last row advances the page before requesting it, e.g. after page 1 it asks for page 2.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == commentList.size() - 1
				&& !refreshLayout.isRefreshing() && loadingView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadComments(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_set_tv:
			// Tapping the hint reloads from page 1 but passes false, unlike a swipe refresh.
			pageIndex = 1;
			loadComments(false);
			break;
		case R.id.forum_content_tv:
			Intent intent2 = new Intent(this,SendCommentActivity.class);
			// Request code 1 sends the result to the new-comment branch below. saveKey is built
			// from the article id, for example "news_57".
			intent2.putExtra("comtType", "1");
			intent2.putExtra("saveKey", "news_"+newsId);
			this.startActivityForResult(intent2, 1);
			overridePendingTransition(R.anim.half_enter, 0);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(commentDialog != null){
			// Closes the dialog before the activity goes away.
			commentDialog.dismissDialog();
		}
		super.onDestroy();
	}
	
	/**
	 * 接收从SendCommentActivity返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// The sender's success code is 1, and data is read only in that case.
			if(resultCode == 1){
				if(commentDialog == null)commentDialog = new CommentDialog();
				String msg = data.getStringExtra("commentMsg");
				// A fresh NewsEntity carries only the article id for the send.
				NewsEntity news = new NewsEntity();
				news.setArticle_id(newsId);
				commentDialog.sendNewsComment(currentActivity, news, null, msg, commentSource);
			}
			break;
		case 2://评论回复
			if(resultCode == 1){
				String msg = data.getStringExtra("commentMsg");
				NewsEntity news = new NewsEntity();
				news.setArticle_id(newsId);
				// Replies go through the adapter rather than through CommentDialog.
				commentAdapter.sendNewsReply(msg, news);
			}
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
