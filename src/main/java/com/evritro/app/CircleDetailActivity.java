/*
 * Shows one circle thread and its comments. It reads a ForumEntity from the intent, posts a detail
 * request, and pages comments into a ListView that has swipe-to-refresh and scroll-to-end loading.
 * It also handles likes, local favorites, sharing, opening the author or circle, and replies that
 * come back from SendCommentActivity. The network and database results arrive in callback objects
 * built with this activity, and those objects can reach its package-visible fields such as
 * forumContent, laudStatus, page and forumReplySender. forumEntity must be read first, because
 * nearly every request and SQL string is built from its tid.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.adapter.CommentListAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumContent;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.MyBiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情
 */
public class CircleDetailActivity extends BaseActivity implements OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener {
	ImageView favImageView;
	MyBiaoQinTextView newsTitleView;
	TextView userNameView;
	ImageView userIcon;
	TextView newsTimeView;
	MyBiaoQinTextView newsContentView;
	private LinearLayout imageContainer;
	View circleLayoutView;
	ImageView circleIcon;
	TextView circleNameView;
	TextView circlePeopleView;
	ListView listView;
	SwipeRefreshLayout swipeRefreshLayout;
	LoadView loadView;
	TextView zanView;
	View headView;
	View shareView;
	CommentListAdapter forumReplySender;
	List<Comment> comments;
	private ForumEntity forumEntity;
	ForumContent forumContent;
	/**
	 * sendLaud treats "0" as already liked and shows a toast; any other value, including this
	 * initial "-1", lets a like request go out.
	 */
	String laudStatus = "-1";
	private LayoutInflater inflater;
	private boolean showHeadCircle;
	/**
	 * Set on every onScroll and read in onScrollStateChanged, so paging fires only when scrolling
	 * stops near the bottom.
	 */
	private boolean atListEnd;
	/**
	 * Comment page number, starting at 1. Refresh resets it to 1 and scroll paging adds 1 before
	 * each request.
	 */
	int page = 1;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private HttpUtils httpUtils;
	private CommentDialog commentSender;
	/**
	 * Given to CommentDialog.sendFourmComment when a new comment is posted from the result of
	 * request code 1.
	 */
	Handler handler = new CircleDetailHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so forumEntity exists when the static cache fields below are
		// filled in.
		readIntentData();
		 //存储当前tid
		AppConfig.cachedText = forumEntity.getTid() + "";
		AppConfig.cachedContent = "2";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_details);
		inflater = LayoutInflater.from(this);
		httpUtils = HttpHelper.getHttpUtilsNoCache();
		comments = new ArrayList<Comment>();
		initViews();
		requestDetail();
	}
	private void readIntentData(){
		// A missing extra falls back to an empty ForumEntity, so later getTid and getFid calls
		// never see null.
		forumEntity = (ForumEntity) getIntent().getSerializableExtra("news");
		if(forumEntity == null)
			forumEntity = new ForumEntity();
		showHeadCircle = getIntent().getBooleanExtra("isShowHeadCircle", false);
	}
	
	private void initViews() {
		// Inflated without a parent. All of the detail widgets below are looked up on headView,
		// not on the activity layout.
		headView = inflater.inflate(R.layout.forum_head_view, null);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		listView = (ListView) findViewById(R.id.news_list_view);
		loadView = (LoadView) findViewById(R.id.load_view);
		circleLayoutView = headView.findViewById(R.id.circle_layout);
		circleIcon = (ImageView) headView.findViewById(R.id.circle_icon);
		circleNameView = (TextView) headView.findViewById(R.id.circle_name);
		circlePeopleView = (TextView) headView.findViewById(R.id.circle_people);
		newsTitleView = (MyBiaoQinTextView) headView.findViewById(R.id.news_details_title);
		userNameView = (TextView) headView.findViewById(R.id.author_name);
		userIcon = (ImageView) headView.findViewById(R.id.author_image);
		newsTimeView = (TextView)headView.findViewById(R.id.news_details_publish_time);
		newsContentView = (MyBiaoQinTextView)headView.findViewById(R.id.news_details_content);
		imageContainer = (LinearLayout) headView.findViewById(R.id.llayt_image_list);
		zanView = (TextView) headView.findViewById(R.id.reply_count);
		shareView = findViewById(R.id.imageview_share);
		favImageView = (ImageView) findViewById(R.id.iv_good);
		View replyButton = findViewById(R.id.iv_reply);
		View scrollTopButton = findViewById(R.id.list_scroll_to_top);
		replyButton.setOnClickListener(this);
		scrollTopButton.setOnClickListener(this);
		circleLayoutView.setOnClickListener(this);
		favImageView.setOnClickListener(this);
		zanView.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		userIcon.setOnClickListener(this);
		userNameView.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		DialogUtils.initSwipeRefreshLayout(this, swipeRefreshLayout, listView, false);
		// Runs last, after favImageView is bound, so the favorite-state listener has an icon to
		// update.
		loadFavoriteState();
	}
	private void loadFavoriteState(){
		String sqlResult = "select * from " + DbConfig.favoriteTable;
		// Selects the whole favorites table and passes the tid as a separate argument. The outcome
		// is delivered to CircleLikeListener.
		DbHelper.getInstance().getDataState(this, sqlResult, String.valueOf(forumEntity.getTid()), new CircleLikeListener(this));
	}
	private void requestDetail() {
		RequestParams httpParams = new RequestParams();
		httpParams.addBodyParameter("tid", forumEntity.getTid() + "");
		httpParams.addBodyParameter("fid", forumEntity.getFid()+"");
		// Adds flag=1 only when the opener asked for the circle header, which was passed as the
		// isShowHeadCircle extra.
		if (showHeadCircle) {
			httpParams.addBodyParameter("flag", "1");//1属于显示圈子头
		}
		ApiUrls.addPublicParams(httpParams);
		// Uses the no-cache HttpUtils, so every call, including retries from the error page,
		// reaches the server. The reply goes to CircleDetailCallback.
		httpUtils.send(HttpMethod.POST, ApiUrls.quanziViewThreadJsonUrl, httpParams, new CircleDetailCallback(this));
	}

	/**
	 * 帖子图片, 点击看大图
	 */
	final void addImages(List<String> imageArray) {
		// A null or empty list returns before removeAllViews, so images from an earlier call stay
		// on screen.
		if (imageArray == null || imageArray.size() == 0)
			return;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each image gets a 10-pixel bottom margin. The single LayoutParams object is shared by
		// all the image views.
		layoutParams.setMargins(0, 0, 0, 10);
		CircleImageClickListener imageClickListener = new CircleImageClickListener(this);
		// Clears earlier images so that calling this again does not add duplicates.
		imageContainer.removeAllViews();
		for(int i = 0; i < imageArray.size();i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			// The position stored as the tag is what lets one shared click listener tell the
			// images apart; for example, the third image carries 2.
			imageView.setTag(i);
			imageView.setOnClickListener(imageClickListener);
			imageLoader.displayImage(imageArray.get(i), imageView, ImageOptions.getBigImageOptions());
			imageContainer.addView(imageView);
		}
	}
	final void setShareUrls(){
		// Does nothing until the detail has produced forumContent. Otherwise it sets all three
		// share URLs to the same fixed page.
		if (forumContent != null) {
			forumContent.setShare_url("http://www.news-app.example/index/app.html");
			forumContent.setShareUrl_share("http://www.news-app.example/index/app.html");
			forumContent.setShare_wx_url("http://www.news-app.example/index/app.html");
		}
	}

	/**
	 * 获取评论
	 */
	private void loadComments(final boolean fromRefresh) {
		RequestParams httpParams = new RequestParams();
		httpParams.addBodyParameter("tid", forumEntity.getTid() + "");
		// Sends the current value of page. Callers must set page before calling this.
		httpParams.addBodyParameter("page", page + "");
		ApiUrls.addPublicParams(httpParams);
		// fromRefresh goes to CommentLoadCallback so it can tell a fresh first page from a page to
		// append.
		httpUtils.send(HttpMethod.POST, ApiUrls.quanziFeedbackUrl, httpParams, new CommentLoadCallback(this, fromRefresh));
	}
	final void queryLaudState() {
		// Looks up the like row whose _id equals the thread tid. The result goes to
		// LaudCheckCallback.
		String sqlResult = "select * from " + DbConfig.laudTable + " where _id=" + forumEntity.getTid();
		DbHelper.getInstance().queryData_news_laud(this, sqlResult, new LaudCheckCallback(this));
	}
	@Override
	public void onRefresh() {
		page = 1;
		loadComments(true);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last visible row is within one item of the end. For example, first=5,
		// visible=6, total=12 gives 11 >= 11. An empty list (total 0) is never at the end.
		atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到底部停下时加载下一页评论
		if (scrollState == SCROLL_STATE_IDLE && atListEnd && forumReplySender != null
				&& !swipeRefreshLayout.isRefreshing()) {
			// Cleared before requesting, so one idle event near the bottom asks for only one more
			// page.
			atListEnd = false;
			page++;
			loadComments(false);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same "news" key that readIntentData reads from the intent.
		outState.putSerializable("news", forumEntity);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reply:
			final Intent intent = new Intent(CircleDetailActivity.this,SendCommentActivity.class);
			intent.putExtra("comtType", "2");
			// The saveKey is unique per thread, for example forum_42 for tid 42.
			intent.putExtra("saveKey", "forum_"+forumEntity.getTid());
			// Request code 1 matches the first case in onActivityResult, which posts the returned
			// text as a new comment.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.error_page: // 页面点击
		// Both error-page views retry the full detail request.
		case R.id.no_net_biaoqing:
			requestDetail();
			break;
		case R.id.imageview_share: // 分享
			ShareStats.UMShareView(this, forumContent);
			break;
		case R.id.list_scroll_to_top: // 回到顶部
			scrollToTop();
			break;
		case R.id.iv_good: // 收藏
			toggleFavorite();
			break;
		case R.id.author_name:
		case R.id.author_image: // 用户头像或用户名
			openUserHome();
			break;
		case R.id.reply_count:
			sendLaud();
			break;
		case R.id.circle_layout:
			openCircle();
			break;
		default:
			break;
		}
	}
	private void sendLaud() {
		// A user who is not logged in is sent to login. A user who is logged in but whose detail
		// has not loaded yet gets no response.
		if (AppApplication.getInstance().getUserInfo() == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (forumContent != null) {
			if ("0".equals(laudStatus)) {
				ToastUtil.makeText(AppApplication.getInstance().getString(R.string.have_praise));
			} else {
				RequestParams httpParams = new RequestParams();
				// Uses the id from the loaded detail, not the tid from the intent entity.
				httpParams.addBodyParameter("tid", forumContent.getId() + "");
				httpParams.addBodyParameter("uid", AppApplication.getInstance().getUserInfo().getId());
				httpParams.addBodyParameter("username", AppApplication.getInstance().getUserInfo().getNickname());
				httpUtils.send(HttpMethod.POST, ApiUrls.quanziThreadLaudUrl, httpParams, new LaudCallback(this));
			}
		}
	}
	private void openCircle() {
		// Works only after the detail response supplied a circle.
		if (forumContent != null && forumContent.getCircle() != null) {
			Intent intent = new Intent(this, CircleActivity.class);
			intent.putExtra("dataEntity", forumContent.getCircle());
			startActivity(intent);
		}
	}
	private void openUserHome() {
		if (forumContent != null && !TextUtils.isEmpty(forumContent.getUserId())) {
			// When the viewer is not logged in, or their id is null, the extra becomes an empty
			// string rather than null.
			String userId = null;
			if (AppApplication.getInstance().isLogin()) {
				userId = AppApplication.getInstance().getUserInfo().getId();
			}
			if (userId == null) {
				userId = "";
			}
			Intent intent = new Intent();
			intent.setClass(CircleDetailActivity.this, OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id", forumContent.getUserId());
			intent.putExtra("intent_key_str_my_user_id", userId);
			// The nickname extra is added only when the detail has an author name.
			if (!TextUtils.isEmpty(forumContent.getAuthor())) {
				intent.putExtra("intent_key_str_nick_name", forumContent.getAuthor());
			}
			startActivity(intent);
		}
	}

	/** 转义SQL字符串中的单引号 */
	private static String escapeSql(Object value) {
		// Doubles each single quote so the value fits inside a '...' SQL literal, for example
		// O'Neil becomes O''Neil. String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 收藏或取消收藏: the same row as the thread screen (ForumDetailFragment) stores
	 */
	private void toggleFavorite() {
		// The toggle depends on the insert failing when the row already exists. When changeData
		// reports failure for the insert, the else branch deletes the row with the same _id.
		String sql = "insert into " + DbConfig.favoriteTable + " values('" + String.valueOf(forumEntity.getTid())
				+ "','0','0','0','0','" + escapeSql(forumEntity.getTitle()) + "','','','0','"
				+ escapeSql(forumEntity.getTimeAgo()) + "','','','','','','','','','','','','','','','110','0','"
				+ forumEntity.getTid() + "','" + escapeSql(forumEntity.getReplies()) + "','"
				+ escapeSql(forumEntity.getAuthor()) + "','3','0');";
		DbHelper dm = DbHelper.getInstance();
		if (dm.changeData(this, sql)) {
			// The icon and toast change only when the change succeeds. If the delete also fails,
			// the screen stays as it was.
			favImageView.setImageResource(R.drawable.article_like_h);
			ToastUtil.makeText(R.drawable.collect_add, getResources().getString(R.string.circledetailactivity_collectsucceed));
		} else {
			String sqlDel = "delete from " + DbConfig.favoriteTable + " where _id=" + String.valueOf(forumEntity.getTid());
			// Removes the favorite by tid.
			if (dm.changeData(this, sqlDel)) {
				favImageView.setImageResource(R.drawable.base_action_bar_back_shoucang);
				ToastUtil.makeText(R.drawable.collect_remove, getResources().getString(R.string.circledetailactivity_collectcancel));
			}
		}
	}
	/**
	 * 滚动到顶部
	 */
	public void scrollToTop() {
		if (listView != null) {
			// Selecting position 0 jumps straight to the first row without a smooth scroll.
			listView.setSelection(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if(resultCode == SendCommentActivity.RESULT_COMMENT && data != null){
				// Created once and reused for later comments.
				if(commentSender == null){
					commentSender = new CommentDialog();
				}
				String commentMsg = data.getStringExtra("commentMsg");
				commentSender.sendFourmComment(currentActivity, forumEntity, null, commentMsg, handler);
			}
			break;
		case CommentListAdapter.REPLY_REQUEST_CODE:
			// A reply is sent only when the comment adapter exists. Otherwise the returned text is
			// dropped.
			if(resultCode == SendCommentActivity.RESULT_COMMENT && data != null && forumReplySender != null){
				String commentMsg = data.getStringExtra("commentMsg");
				forumReplySender.sendForumReply(commentMsg, forumEntity);
			}
			break;
		default:
			break;
		}
		
		// Called after handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
