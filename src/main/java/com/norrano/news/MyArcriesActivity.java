/*
 * Lists the signed-in user's own forum threads in a pull-to-refresh list, fetched page by page
 * from a JSON endpoint whose URL carries the user id and a page number. onCreate wires the views
 * and sends the first GET through the shared HttpUtils. Later pulls change page, rewrite the page
 * parameter of the same url and send again. Responses go to callback objects that are given this
 * activity, and showState switches among loading, error and list views. A delete mode held by the
 * adapter is toggled by the delete button and left by Back, and a row's delete control opens a
 * confirmation dialog.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ForumListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.utils.DialogHelper;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;

import java.util.List;

/***
 * 我的文章列表
 * 
 */
public class MyArcriesActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Taken from HttpHelper in onCreate; every request in this class goes through it.
	 */
	HttpUtils httpUtils;//网络访问类

	// 我的文章列表
	List<ForumEntity> forumList;

	// 列表适配器
	ForumListAdapter adapter;

	// 当前页
	private int page = 1;

	// 数据请求地址
	String url = String
			.format("http://bbs.mier123.com/api/2.0.3/mythread_json.php?uid=%s&page=%d&plat=android&proct=tiantiantansuo_app&apiCode=1",
					AppApplication.getApp().getUserInfo().getId(), page);

	// 下拉刷新视图
	PullToRefreshListView listView;

	// 加载中图标
	private ImageView loadingImage;

	// 加载进度条
	private ProgressBar progressBar;

	// 错误视图
	private ImageView errorImage;

	// 错误文本
	private TextView errorText;

	// 删除按钮
	TextView deleteButton;

	// 是否刷新数据
	boolean refreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setNeedBackGesture(true);

		setContentView(R.layout.activity_reply_record);

		// Must be set before loadData below, which sends through this client.
		httpUtils = HttpHelper.getHttputils();

		initViews();

		// Sends only while forumList is still null; the url here still asks for page 1.
		loadData();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(getResources()
				.getString(R.string.my_article));
		listView = (PullToRefreshListView) findViewById(R.id.lv_news_list);

		View emptyView = findViewById(android.R.id.empty);
		// A tap on the empty view is routed by onClick to the article-writing screen.
		emptyView.setOnClickListener(this);
		listView.setEmptyView(emptyView);

		deleteButton = (TextView) findViewById(R.id.delete_text);
		// The button toggles the adapter's delete mode in onClick.
		deleteButton.setOnClickListener(this);
		
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		errorImage = (ImageView) findViewById(R.id.error_image);
		errorText = (TextView) findViewById(R.id.error_text);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// Tapping the error image calls loadData again, which only sends while forumList is null.
		errorImage.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		// BOTH allows pulling down and pulling up; each arrives at onPullDownToRefresh or
		// onPullUpToRefresh once the listener below is set.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		DialogUtils.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
	}

	private void loadData() {

		// Once forumList holds a list, nothing is sent here; later fetches go through refreshData.
		if (forumList == null) {
			// 第一次访问数据
			httpUtils.send(HttpMethod.GET, url, new InitialLoadCallback(this));
		}
	}

	private void refreshData(boolean refresh) {

		// Recorded for the callback to read; both pull handlers pass true.
		refreshing = refresh;
		// The url was built once, when this object was created, with page 1 and the user id from
		// AppApplication; this swaps only the first page parameter, so with page 3 "&page=1"
		// becomes "&page=3" and the other query values stay.
		url = url.replaceFirst("&page=\\d+", "&page=" + page);
		httpUtils.send(HttpMethod.GET, url, new RefreshLoadCallback(this));
	}

	// 1: 加载失败, 2: 加载中, 其他: 显示列表
	private void showState(int state) {

		if (state == 1) {
			loadingImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			errorImage.setVisibility(View.VISIBLE);
			errorText.setText(getString(R.string.error_text));
			errorText.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the list's space in the layout.
			listView.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			loadingImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			errorImage.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			listView.setVisibility(View.INVISIBLE);
		} else {
			loadingImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			errorImage.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The delete button is only shown in this branch; the other states leave its
			// visibility unchanged.
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 位置需减去列表头部
		Intent intent = new Intent(currentActivity, ForumDetailActivity.class);
		// With the header at position 0, a tap on position 1 maps to forumList index 0.
		intent.putExtra("news", forumList.get(position - 1));
		// The thread's fid is sent separately under the key channel.
		intent.putExtra("channel", forumList.get(position - 1).getFid());
		startActivity(intent);

		currentActivity.overridePendingTransition(R.anim.hold,
				R.anim.slide_out_to_right);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pulling down starts again from page 1.
		page = 1;
		refreshData(true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The page moves forward before the request, so page 2 becomes 3; pulling down resets it
		// to 1.
		page++;
		refreshData(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.error_image:
			loadData();
			break;
		case android.R.id.empty:
			startActivity(new Intent(this, SendArticleActivity.class));
			break;
		case R.id.delete_text:
			// Precondition: adapter is non-null. The label shows what the next tap does: finish
			// while deleting, delete otherwise.
			if (adapter.getIsDelete()) {
				adapter.setIsDelete(false);
				deleteButton.setText(getResources().getString(R.string.delete));
			} else {
				adapter.setIsDelete(true);
				deleteButton
						.setText(getResources().getString(R.string.finish));
			}
			// Redraw so each row picks up the new delete flag.
			adapter.notifyDataSetChanged();
			break;
		case R.id.delete_my_article_button:
			// The tag must be an Integer index into forumList; unlike onItemClick, no header
			// offset is subtracted.
			final int position = (Integer) v.getTag();
			showDeleteDialog(forumList.get(position));
			break;
		default:
			break;
		}

	}

	private void showDeleteDialog(final ForumEntity entity) {
		
		AlertDialog.Builder dialog = DialogHelper.getDialog(currentActivity,
				getResources().getString(R.string.title_delete_article),
				getResources().getString(R.string.msg_delete_article),
				android.R.drawable.ic_delete);
		// Only a positive button is added; its listener gets this activity and the entity to
		// delete.
		dialog.setPositiveButton(getString(R.string.ok), new DeleteClickListener(
				this, entity));
		dialog.show();
	}

	@Override
	public void onBackPressed() {

		// The first Back leaves delete mode; only a Back outside delete mode, or before adapter
		// exists, closes the screen.
		if (adapter != null && adapter.getIsDelete()) {
			adapter.setIsDelete(false);
			deleteButton.setText(getResources().getString(R.string.delete));
			adapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}
}
