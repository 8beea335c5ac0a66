package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.adapter.CommentListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.settings.CommonParams;
import com.norrano.news.utils.CommentDialog;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看评论
 * 
 * 
 */
public class ImagesCommentActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	HttpUtils httpUtils;

	CommentListAdapter commentAdapter;
	@ViewInject(R.id.comment_lv)
	PullToRefreshListView listView;

	@ViewInject(R.id.comment_loading_pb)
	ProgressBar loadingBar;
	@ViewInject(R.id.forum_set_tv)
	TextView reloadButton;

	@ViewInject(R.id.forum_switch_tv)
	TextView shareButton;
	
	//发表评论
	@ViewInject(R.id.forum_content_tv)
	private TextView commentButton;

	List<Comment> comments;

	private int newsId;
	/**
	 * 点击回复后出现的dialog
	 */
	private CommentDialog commentDialog;

	int pageIndex = 1;// 默认页码
	private int channelId;// 频道id

	Handler handler = new CommentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity_new);
		setNeedBackGesture(true);
		httpUtils = HttpHelper.getHttpUtilsNoCache();
		try {
			// Integer.parseInt throws NumberFormatException on a missing (null) extra too. If
			// newsId fails, channelId is never parsed. Any id that is not parsed stays 0 and is
			// still sent in the request.
			newsId = Integer.parseInt(getIntent().getStringExtra("id"));
			channelId = Integer.parseInt(getIntent().getStringExtra("channel_id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Views are injected and the list adapter is built before the first request goes out.
		applyTheme();
		setTranslucentStatus(false);
	}

	private void applyTheme() {
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.forum_detail_tv)).setText(AppApplication.getApp()
				.getString(R.string.comment_list));
		comments = new ArrayList<Comment>();
		commentAdapter = new CommentListAdapter(comments, this, handler);
		listView.setMode(Mode.BOTH);
		DialogUtils.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
		listView.setAdapter(commentAdapter);
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
		reloadButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}

	/**
	 * Loads page pageIndex of comments for newsId in channelId. isFisrstLoad is passed through to
	 * CommentCallback.
	 */
	final void setTranslucentStatus(final boolean isFisrstLoad) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("articleId", "" + newsId);
		params.addBodyParameter("now_page", "" + pageIndex);
		params.addBodyParameter("appnavId", "" + channelId);
		CommonParams.addPublicParams1(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://data.news.example/api/comment", params, new CommentCallback(this, isFisrstLoad));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1 and passes true.
		pageIndex = 1;
		setTranslucentStatus(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances the page before requesting it, e.g. after page 1 it asks for page 2.
		pageIndex++;
		setTranslucentStatus(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_set_tv:
			// The reload button also restarts at page 1, but passes false.
			pageIndex = 1;
			setTranslucentStatus(false);
			break;
		case R.id.forum_content_tv:
			Intent intent2 = new Intent(this,SendCommentActivity.class);
			intent2.putExtra("comtType", "1");
			// The draft key is built from the article id, e.g. "news_123".
			intent2.putExtra("saveKey", "news_"+newsId);
			// Request code 1 is matched in onActivityResult. A result code of 1 there means a
			// message came back to be sent.
			this.startActivityForResult(intent2, 1);
			overridePendingTransition(R.anim.half_enter, 0);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(commentDialog != null){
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
			if(resultCode == 1){
				// The dialog is created lazily with the no-argument constructor and is dismissed
				// in onDestroy.
				if(commentDialog == null)commentDialog = new CommentDialog();
				// data is read only when resultCode is 1.
				String msg = data.getStringExtra("commentMsg");
				NewsEntity news = new NewsEntity();
				news.setArticle_id(newsId);
				commentDialog.sendNewsComment(currentActivity, news, null, msg, handler);
			}
			break;
		case 2://评论回复
			if(resultCode == 1){
				String msg = data.getStringExtra("commentMsg");
				NewsEntity news = new NewsEntity();
				news.setArticle_id(newsId);
				commentAdapter.sendNewsReply(msg, news);
			}
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
