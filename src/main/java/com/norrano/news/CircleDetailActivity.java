package com.norrano.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.adapter.ForumReplySender;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumContent;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.CommonParams;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.db.DatabaseManager;
import com.norrano.news.db.DbConfig;
import com.norrano.news.utils.CommentDialog;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.LoadView;
import com.norrano.news.view.MyBiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情
 */
public class CircleDetailActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {
	View favoriteButton;
	ImageView authorAvatarView;
	TextView titleView;
	TextView authorNameView;
	CircleImageView authorImageView;
	TextView authorView, timeView;
	MyBiaoQinTextView contentView;
	MyBiaoQinTextView contentExtraView;
	private LinearLayout imageContainer;
	PullToRefreshListView listView;
	LoadView loadView;
	TextView replyCountView;
	View headerView;
	ForumReplySender forumReplySender;
	List<Comment> commentList; 
	View backButton;
	ImageView laudButton;
	private AlertDialog shareDialog;
	private PopupWindow popupWindow;
	private ForumEntity forumEntity;
	ForumContent forumContent;
	String laudState = "-1";
	private LayoutInflater inflater;
	private boolean showHeadCircle;
	int page = 1;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private HttpUtils httpUtils;
	private CommentDialog commentSender;
	Handler commentHandler = new CircleDetailHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		applyTheme();
		 //存储当前tid
    	AppConfig.currentTid = forumEntity.getTid()+"";
    	AppConfig.currentType = "2";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_details);
		inflater = LayoutInflater.from(this);
		httpUtils = HttpHelper.getHttputils();
		commentList = new ArrayList<Comment>();
		initGestureDetector();
		requestDetail();
	}
	private void applyTheme(){
		forumEntity = (ForumEntity) getIntent().getSerializableExtra("news");
		if(forumEntity == null)
			forumEntity = new ForumEntity();
		showHeadCircle = getIntent().getBooleanExtra("isShowHeadCircle", false);
	}
	
	private void initGestureDetector() {
		headerView = inflater.inflate(R.layout.forum_head_view, null);
		listView = (PullToRefreshListView) findViewById(R.id.news_list_view);
		loadView = (LoadView) findViewById(R.id.load_view);
		authorAvatarView = (ImageView) headerView.findViewById(R.id.iv_user_head_bg_image);
		titleView = (TextView) headerView.findViewById(R.id.news_details_title);
		authorNameView = (TextView) headerView.findViewById(R.id.author_name);
		authorImageView = (CircleImageView) headerView.findViewById(R.id.author_image);
		authorView = (TextView) headerView.findViewById(R.id.news_details_author);
		timeView = (TextView)headerView.findViewById(R.id.news_details_publish_time);
		contentView = (MyBiaoQinTextView)headerView.findViewById(R.id.news_details_content);
		contentExtraView = (MyBiaoQinTextView)headerView.findViewById(R.id.news_extra_content);
		imageContainer = (LinearLayout) headerView.findViewById(R.id.llayt_image_list);
		favoriteButton = headerView.findViewById(R.id.iv_favorite);
		replyCountView = (TextView) headerView.findViewById(R.id.reply_count);
		backButton = findViewById(R.id.back_button);
		laudButton = (ImageView) findViewById(R.id.iv_good);
		View replyButton = findViewById(R.id.iv_reply);
		View scrollTopButton = findViewById(R.id.list_scroll_to_top);
		replyButton.setOnClickListener(this);
		scrollTopButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		laudButton.setOnClickListener(this);
		replyCountView.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		authorImageView.setOnClickListener(this);
		authorView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		DialogUtils.initPullToRefreshListView(this, listView);
		loadFavoriteState();
	}
	private void loadFavoriteState(){
		DatabaseManager dm = DatabaseManager.getInstance();
		String sqlResult = "select * from " + DbConfig.favoriteTable;
		dm.getDataState(this, sqlResult, String.valueOf(forumEntity.getTid()), new FavoriteStateCallback(this));
	}
	private void requestDetail() {
		RequestParams httpParams = new RequestParams();
		httpParams.addBodyParameter("tid", forumEntity.getTid() + "");
		httpParams.addBodyParameter("fid", forumEntity.getFid()+"");
		if (showHeadCircle) {
			httpParams.addBodyParameter("flag", "1");//1属于显示圈子头
		}
		CommonParams.addPublicParams(httpParams);
		httpUtils.send(HttpMethod.POST, "http://bbs.forum-site.example/api/quanzi/viewthread_json.php", httpParams, new CircleDetailHttpCallback(this));
	}

	private void showImages(List<String> imageArray) {
		if (imageArray == null || imageArray.size() == 0)
			return;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 10);
		ImageClickListener imageClickListener = new ImageClickListener(this);
		for(int i = 0; i < imageArray.size();i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			imageView.setTag(i);
			imageView.setOnClickListener(imageClickListener);
			imageLoader.displayImage(forumContent.getImgArr().get(i), imageView, ImageOptions.getImageListOptions(), new ImageLoadingListener2(this));
			imageContainer.addView(imageView);
		}
	}
	final void setShareUrls(){
		if (forumContent != null) {
			forumContent.setShare_url("http://www.news-app.example/index/app.html");
			forumContent.setShareUrl_share("http://www.news-app.example/index/app.html");
			forumContent.setShare_wx_url("http://www.news-app.example/index/app.html");
		}
	}

	/**
	 * 获取评论
	 */
	private void setTranslucentStatus(final boolean fromRefresh) {
		RequestParams httpParams = new RequestParams();
		httpParams.addBodyParameter("tid", forumEntity.getTid() + "");
		httpParams.addBodyParameter("page", page + "");
		CommonParams.addPublicParams(httpParams);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, "http://bbs.forum-site.example/api/quanzi/feedback.php", httpParams, new FeedbackHttpCallback(this, fromRefresh));
	}
	final void checkLaudState() {
		DatabaseManager dm = DatabaseManager.getInstance();
		String sqlResult = "select * from " + DbConfig.laudTable + " where _id=" + forumEntity.getTid();
		dm.queryData_news_laud(this, sqlResult, new LaudStateCallback(this));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		setTranslucentStatus(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		setTranslucentStatus(false);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("news", forumEntity);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reply:
			final Intent intent = new Intent(CircleDetailActivity.this,SendCommentActivity.class);
			intent.putExtra("comtType", "2");
			intent.putExtra("saveKey", "forum_"+forumEntity.getTid());
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.load_error_view: // 页面点击
			requestDetail();
			break;
		case R.id.back_button: // 分享
			showShareDialog();
			break;
		case R.id.list_scroll_to_top: // 回到顶部
			scrollToTop();
			break;
		case R.id.iv_good: // 收藏
			toggleFavorite();
			break;
		case R.id.shareByWbPy:
			ShareUtils.shareByWeChat(this, forumContent, AppConfig.weChatTimeline);
			shareDialog.dismiss();
			break;
		case R.id.shareByWb:
			ShareUtils.shareByWeChat(this, forumContent,AppConfig.weChatFriend);
			shareDialog.dismiss();
			break;
		case R.id.shareBySinaWb:
			ShareUtils.shareSinaWeiBo(this, forumContent, false);
			shareDialog.dismiss();
			break;
		case R.id.shareByQZoner:
			ShareUtils.shareByQZ(forumContent, this);
			shareDialog.dismiss();
			break;
		case R.id.shareByQQ:
			ShareUtils.shareByQQ(forumContent, this);
			shareDialog.dismiss();
			break;
		case R.id.cancelShare:
			shareDialog.dismiss();
			break;
		case R.id.shareByTenWb:
			ShareUtils.shareTenWeiBo(this, forumContent, false);
			break;
		case R.id.news_details_author:
		case R.id.author_image: // 用户头像或用户名
			openUserHome();
			break;
		case R.id.reply_count:
			sendLaud();
			break;
		case R.id.iv_favorite:
			openCircle();
			break;
		default:
			break;
		}
	}
	private void sendLaud() {
		if (AppApplication.getApp().getUserInfo() == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			if ("0".equals(laudState)) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.have_praise));
			} else {
				RequestParams httpParams = new RequestParams();
				httpParams.addBodyParameter("tid", forumContent.getId() + "");
				httpParams.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
				httpParams.addBodyParameter("username", AppApplication.getApp().getUserInfo().getNickname());
				httpUtils.send(HttpMethod.POST, "http://bbs.forum-site.example/api/quanzi/thread_laud.php", httpParams, new LaudHttpCallback(this));
			}
		}
	}
	private void openCircle() {
		if (forumContent != null && forumContent.getCircle() != null) {
			Intent intent = new Intent(this, CircleActivity.class);
			intent.putExtra("dataEntity", forumContent.getCircle());
			startActivity(intent);
		}
	}
	private void openUserHome() {
		if (forumContent != null && !TextUtils.isEmpty(forumContent.getUserId())) {
			String userId = null;
			if (AppApplication.getApp().isLogin()) {
				userId = AppApplication.getApp().getUserInfo().getId();
			}
			if (userId == null) {
				userId = "";
			}
			Intent intent = new Intent();
			intent.setClass(CircleDetailActivity.this, OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id", forumContent.getUserId());
			intent.putExtra("intent_key_str_my_user_id", userId);
			if (!TextUtils.isEmpty(forumContent.getAuthor())) {
				intent.putExtra("intent_key_str_nick_name", forumContent.getAuthor());
			}
			startActivity(intent);
		}
	}

	/** 转义SQL字符串中的单引号 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private void toggleFavorite() {
		String circleName = "";
		if(forumContent != null && forumContent.getCircle() != null && forumContent.getCircle().getName() != null){
			circleName = forumContent.getCircle().getName();
		}
		String sql = "insert into " + DbConfig.favoriteTable + " values('" + String.valueOf(forumEntity.getTid()) + "','"
				+ "0" + "','0','0','0','" + escapeSql(forumEntity.getTitle()) + "','','','"
				+ System.currentTimeMillis()/1000 + "','','" + escapeSql(forumEntity.getNewsAbstract()) + "','','','','','','','','','','','','','','110','0','"
				+ forumEntity.getFid() + "','" + forumEntity.getReplies() + "','"
				+ escapeSql(forumEntity.getAuthor()) + "','" + "4" + "','0" + "','" + escapeSql(forumEntity.getAuthorHead()) + "','" + escapeSql(forumEntity.getLevel()) + "','" + escapeSql(circleName) + "');";
		DatabaseManager dm = DatabaseManager.getInstance();
		if (dm.changeData(this, sql)) {
			laudButton.setImageResource(R.drawable.bbs_collect);
			ToastUtils.makeText(R.drawable.smile_ening, getResources().getString(R.string.success));
		} else {
			String sqlDel = "delete from " + DbConfig.favoriteTable + " where _id=" + String.valueOf(forumEntity.getTid());
			if (dm.changeData(this, sqlDel)) {
				laudButton.setImageResource(R.drawable.cy_collect_normal);
				ToastUtils.makeText(R.drawable.smile_ku, getResources().getString(R.string.cancelCollection));
			}
		}
	}
	private void showShareDialog(){
		dismissPop();
		if (shareDialog == null) {
			View view = ShareUtils.getShareDialogView(this, false, this);
			if (view != null) {
				shareDialog = new AlertDialog.Builder(this).create();
				shareDialog.setCanceledOnTouchOutside(true);
				if (!CircleDetailActivity.this.isFinishing()) {
					shareDialog.show();
					Window window = shareDialog.getWindow();
					window.setWindowAnimations(R.style.dialog_bottom_animation_style);
					window.setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
					window.setContentView(view);
				}
			}
		} else {
			if (!CircleDetailActivity.this.isFinishing()) {
				shareDialog.show();
			}
		}
	}
	/**
	 * 滚动到顶部
	 */
	public void scrollToTop() {
		if (listView != null) {
			((ListView) listView.getRefreshableView()).setSelection(0);
		}
	}
	
	public void dismissPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if(resultCode == 1){
				if(commentSender == null){
					commentSender = new CommentDialog();
				}
				String commentMsg = data.getStringExtra("commentMsg");
				commentSender.sendFourmComment(currentActivity, forumEntity, null, commentMsg, commentHandler);
			}
			break;
		case 2:
			if(resultCode == 1){
				String commentMsg = data.getStringExtra("commentMsg");
				forumReplySender.sendForumReply(commentMsg, forumEntity);
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
