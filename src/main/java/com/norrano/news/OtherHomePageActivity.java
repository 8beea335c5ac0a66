/*
 * Shows a user's profile page, which may be the viewer's own: a header with avatar, nickname, rank
 * and follow button, and a ViewPager with comments, followings and fans pages. onCreate checks the
 * target id from the intent, builds the views and posts an asynchronous homepage request; its
 * callback object receives this activity. parseUserInfo turns a reply string into the profile
 * fields and lists, and refreshProfile and refreshCounts copy those fields into the views.
 * Comparing targetUserId with myUserId selects own-page behaviour: the edit view replaces the
 * follow button, the tip text differs, and the fans count is written back to the cached user info.
 * requestFollow toggles following through a second asynchronous request.
 */
package com.norrano.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.adapter.FollowUser;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.common.NumberFormatUtils;
import com.norrano.news.utils.HttpRequestManager;
import com.norrano.news.utils.UserInfoUtils;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.CommentItem;
import com.norrano.news.view.CommentsView;
import com.norrano.news.view.FollowersView;
import com.norrano.news.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherHomePageActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Id of the profile shown; read from the intent, and replaced by a non-empty userId from a
	 * parsed reply.
	 */
	private String targetUserId;
	
	/**
	 * Viewer id. After onCreate's valid-id branch or onResume it is never null, and "" means not
	 * logged in, which makes the follow button open LoginActivity.
	 */
	String myUserId;
	String myNickName;
	String myAvatarUrl;
	/**
	 * Read from the logged-in user's info in onResume only, and shown in integralView there.
	 */
	private String myIntegral;
	
	private ImageLoader imageLoader;

	private DisplayImageOptions avatarOptions;
	// profile
	String nickName;
	private String militaryRank;
	String avatarUrl;
	/**
	 * Rank level from the reply. refreshProfile resets values outside both tables to 1 and stores
	 * that back here, and the rank entry sends this field to RankActivity.
	 */
	private int level;
	/**
	 * updateFollowState draws 0 and 2 alike and 1 and 3 alike, with a separate look for 4;
	 * requestFollow sends follow for 0 or 2, cancel for 1 or 3 and nothing for any other code.
	 */
	int followStatus;
	private int followersCount = 0;
	int fansCount = 0;
	// data
	/* 评论 */
	List<CommentItem> newsUpdates = null;
	/* 关注 */
	List<FollowUser> followList = null;
	/* 粉丝 */
	List<FollowUser> fansList = null;

	/**
	 * 是否已初始化过
	 */
	private boolean initialized;
	
	// footer
	private View headerView, backView;
	
	// loading
	private LoadingDialog loadingDialog;
	
	
	private ImageView avatarView;
	private TextView nicknameView, levelTextView;
	private ImageView levelIconView;
	private View followButton, editView;
	private TextView integralView;
	private LinearLayout rankEntry;

	// tab
	ViewPager viewPager;
	private int pageIndex = 0;
	/**
	 * Page order fixes the tab indices used in onClick and updateTabSelection: 0 comments, 1
	 * followings, 2 fans.
	 */
	private List<View> pageViews;
	// page
	CommentsView commentsView;
	FollowersView followingView, fansView;
	// indicator
	private TextView commentsTab, followingTab, fansTab;
	private View commentsIndicator, followingIndicator, fansIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_homepage_layout);
		
		setNeedBackGesture(true);
		
		Intent intent = getIntent();
		// Without an intent there is no target id, so the activity closes before any view is set
		// up.
		if(intent == null) {
			finish();
			return;
		}
		
		targetUserId = intent.getStringExtra("intent_key_str_user_id");
		// An empty or "0" id leads to the not-found page. Example: the extra "0" shows the
		// unknown-user placeholders and leaves initialized false, so onResume does nothing.
		if(!TextUtils.isEmpty(targetUserId) && !"0".equals(targetUserId)) {
			myUserId = intent.getStringExtra("intent_key_str_my_user_id");
			if(myUserId == null)
				myUserId = "";
			
			nickName = intent.getStringExtra("intent_key_str_nick_name");
			
			// initViews sets initialized, so the viewer refresh in onResume only runs for a valid
			// target.
			initViews();
			loadUserHomepage(true);

			imageLoader = ImageLoader.getInstance();
			avatarOptions = ImageOptions.getListOptionsComment();
		}else{
			showUserNotFound();
			initialized = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(initialized) {
			// Login can change while this page is in the background, for example after the follow
			// button opened LoginActivity. The viewer id is therefore read again on each resume
			// and pushed into all three pages.
			if(AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {
				myUserId = AppApplication.getApp().getUserInfo().getId();
				
				// Replacing null with "" keeps the isEmpty and equals checks elsewhere from
				// failing.
				if(myUserId == null)
					myUserId = "";
				
				myNickName = AppApplication.getApp().getUserInfo().getNickname();
				myAvatarUrl = AppApplication.getApp().getUserInfo().getUserImg();
				myIntegral = AppApplication.getApp().getUserInfo().getIntegral();
				
				commentsView.setMyUserId(myUserId);
				followingView.setMyUserId(myUserId);
				fansView.setMyUserId(myUserId);

				integralView.setText(myIntegral);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		
		headerView = findViewById(R.id.header_linearlayout_layout);
		
		backView = findViewById(R.id.back_linearlayout);
		backView.setOnClickListener(this);
		
		// header
		initTipsText();
		// profile
		initProfileViews();
		// tab
		initViewPager();
		initTabs();
		// footer
		setFooterVisible(false);
		
		initialized = true;
	}
	private void initTipsText() {
		TextView tipsView = (TextView)findViewById(R.id.right_tip_textview);
		// targetUserId is non-empty on this path, so calling equals on it cannot fail. An unknown
		// viewer id is "", which never matches.
		if(targetUserId.equals(myUserId))
			tipsView.setText(getString(R.string.tips_swipe_to_edit));
		else
			tipsView.setText(getString(R.string.tips_swipe_from_left_edge_to_back));
	}
	private void initProfileViews() {
		avatarView = (ImageView)findViewById(R.id.avatar_imageview);
		nicknameView = (TextView)findViewById(R.id.nickname_textview);
		levelIconView = (ImageView)findViewById(R.id.level_icon_imageview);
		levelTextView = (TextView)findViewById(R.id.level_textview);
		followButton = findViewById(R.id.follow_linearlayout);
		followButton.setOnClickListener(this);
		editView = findViewById(R.id.level_relativelayout);
		integralView = (TextView)findViewById(R.id.integral_textview);

		// Only the viewer's own page shows the edit view, and there the follow button is hidden.
		if(targetUserId.equals(myUserId)) {
			editView.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the avatar only when a URL is present, then fills in the nickname, the rank text and
	 * icon for the current level, and the follow button state.
	 */
	final void refreshProfile() {
		if(!TextUtils.isEmpty(avatarUrl))
			imageLoader.displayImage(avatarUrl, avatarView, avatarOptions);
		nicknameView.setText(nickName);
		
			String rank = "";
			int mLevelIconResId;
			// Out-of-range levels fall back to 1 so both tables are indexed with level - 1. With a
			// table length of 10, level 10 is kept and shows the last entry.
			if (level - 1 < 0 || level > AppConfig.av.length || level > AppConfig.au.length){
				level = 1;
			}
			// Example: level 3 reads av[2] and au[2]. A level above both table lengths becomes 1,
			// and that reset also changes what the rank entry sends.
			rank = AppConfig.av[level - 1];
			mLevelIconResId = AppConfig.au[level - 1];
			levelIconView.setImageResource(mLevelIconResId);
			levelTextView.setText(rank);
		updateFollowState(followButton, followStatus);
	}
	private void initTabs() {
		commentsTab = (TextView)findViewById(R.id.comments_textview);
		followingTab = (TextView)findViewById(R.id.following_textview);
		fansTab = (TextView)findViewById(R.id.fans_textview);
		commentsIndicator = findViewById(R.id.comments_textline);
		followingIndicator = findViewById(R.id.following_image);
		fansIndicator = findViewById(R.id.fans_image);
		rankEntry = (LinearLayout)findViewById(R.id.ll_rank);

		commentsTab.setOnClickListener(this);
		followingTab.setOnClickListener(this);
		fansTab.setOnClickListener(this);
		rankEntry.setOnClickListener(this);
	}
	/**
	 * Writes the tab labels. Both counts are passed to NumberFormatUtils.getMaxFormatStr with 999
	 * as the cap argument.
	 */
	final void refreshCounts() {
		commentsTab.setText(R.string.tips_received_comments);
		followingTab.setText(getString(R.string.tips_followings) + NumberFormatUtils.getMaxFormatStr(followersCount, 999));
		fansTab.setText(getString(R.string.tips_fans) + NumberFormatUtils.getMaxFormatStr(fansCount, 999));
		//更新粉丝数目
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// Only on the viewer's own page is the fans count copied into the application's user info
		// and saved to the "useInfo" preferences.
		if (userInfo != null && targetUserId.equals(myUserId)) {
			userInfo.setFans(""+fansCount);
			UserInfoUtils.saveUserInfo(getSharedPreferences("useInfo",
					Context.MODE_PRIVATE), userInfo, null,false);
		}
	}
	private void updateTabSelection(int index) {
		// Index 3 passes this check but matches no case below, so all tabs end up unselected.
		if( index < 0 || index > 3 )return;

		// All three tabs are reset first, using the unselected colour that AppConfig.m chooses, so
		// that only the chosen tab keeps the red_4c highlight.
		int unSelectedTab = AppConfig.m ? R.color.text_color_grey_subpart : R.color.text_color_light_subpart;
		commentsIndicator.setBackgroundColor(getResources().getColor(R.color.color_translant));
		followingIndicator.setBackgroundColor(getResources().getColor(R.color.color_translant));
		fansIndicator.setBackgroundColor(getResources().getColor(R.color.color_translant));
		commentsTab.setTextColor(getResources().getColor(unSelectedTab));
		followingTab.setTextColor(getResources().getColor(unSelectedTab));
		fansTab.setTextColor(getResources().getColor(unSelectedTab));
		switch(index) {
		case 0:
			commentsIndicator.setBackgroundColor(getResources().getColor(R.color.red_4c));
			commentsTab.setTextColor(getResources().getColor(R.color.red_4c));
			break;
		case 1:
			followingIndicator.setBackgroundColor(getResources().getColor(R.color.red_4c));
			followingTab.setTextColor(getResources().getColor(R.color.red_4c));
			break;
		case 2:
			fansIndicator.setBackgroundColor(getResources().getColor(R.color.red_4c));
			fansTab.setTextColor(getResources().getColor(R.color.red_4c));
			break;
		}
	}
	private void initViewPager() {
		viewPager = (ViewPager)findViewById(R.id.homepage_viewpager);
		pageViews = new ArrayList<View>();

		commentsView = new CommentsView(this);
		followingView = new FollowersView(this);
		fansView = new FollowersView(this);

		commentsView.setUserId(targetUserId);
		commentsView.setMyUserId(myUserId);
		commentsView.setEmptyPageText(getString(R.string.tips_no_data));

		followingView.setUserId(targetUserId);
		followingView.setMyUserId(myUserId);
		// One FollowersView class serves both lists. This flag makes this instance query
		// followings, while fansView sets it to false.
		followingView.setIsQueryFollow(true);
		followingView.setEmptyPageText(getString(R.string.tips_no_follow_user_data));

		fansView.setUserId(targetUserId);
		fansView.setMyUserId(myUserId);
		fansView.setIsQueryFollow(false);
		fansView.setEmptyPageText(getString(R.string.tips_no_user_fans_data));

		pageViews.add(commentsView);
		pageViews.add(followingView);
		pageViews.add(fansView);

		viewPager.setAdapter(new HomePagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// initViews hides backView through setFooterVisible(false). When it is visible, tapping it
		// posts the homepage request again.
		case R.id.back_linearlayout:
			loadUserHomepage(true);
			break;
		case R.id.comments_textview:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.following_textview:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.fans_textview:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.follow_linearlayout:
			// An empty viewer id means not logged in, so the tap opens LoginActivity; onResume
			// then picks up the new id.
			if(!TextUtils.isEmpty(myUserId)) {
				showLoading(true);
				requestFollow(followButton);
			} else{
				Intent intent = new Intent(v.getContext(), LoginActivity.class);
				v.getContext().startActivity(intent);
			}
			break;
		// This case falls through to default, which only breaks. The level is sent as a string and
		// reflects any reset by refreshProfile.
		case R.id.ll_rank:
			Intent intent = new Intent();
			intent.setClass(v.getContext(), RankActivity.class);
			intent.putExtra("otherUser_level",""+level);
			v.getContext().startActivity(intent);
		default:
			break;
		}
	}
	
	private void setHeaderVisible(boolean on) {
		headerView.setVisibility(on ? View.VISIBLE : View.GONE);
	}
	final void setFooterVisible(boolean isVisible) {
		backView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	/**
	 * The dialog is created on the first show. A hide request is ignored unless a dialog exists
	 * and is showing, so hiding before any show, or hiding twice, does nothing.
	 */
	final void showLoading(boolean show) {
		if(show || (loadingDialog != null && loadingDialog.isShowing())) {
			if(loadingDialog == null) {
				loadingDialog = LoadingDialog.createDialog(this);
			}
			if(show)
				loadingDialog.show();
			else
				loadingDialog.dismiss();
		}
	}
	/**
	 * Takes the view and the status as parameters. Any code outside 0 to 4 leaves the view as it
	 * was, and none of the handled cases shows the mutual-follow image. Example: status 3 shows
	 * the following image, with a background that AppConfig.m selects.
	 */
	final void updateFollowState(View followView, int followStatus) {
		switch(followStatus) {
		case 0: // 未关注
		case 2:
			followView.findViewById(R.id.follow_imageview).setVisibility(View.VISIBLE);
			followView.findViewById(R.id.following_imageview).setVisibility(View.GONE);
			followView.findViewById(R.id.follow_eachother_imageview).setVisibility(View.GONE);
			followView.setBackgroundResource(R.color.icon_follow_user_selector);
			break;
		case 1: // 已关注
		case 3:
			followView.findViewById(R.id.follow_imageview).setVisibility(View.GONE);
			followView.findViewById(R.id.following_imageview).setVisibility( View.VISIBLE);
			followView.findViewById(R.id.follow_eachother_imageview).setVisibility(View.GONE);
			followView.setBackgroundResource(AppConfig.m ? R.drawable.btn_following_bg_night_selector : R.drawable.btn_following_bg_selector);
			break;
		case 4:
			followView.findViewById(R.id.follow_imageview).setVisibility(View.GONE);
			followView.findViewById(R.id.following_imageview).setVisibility(View.GONE);
			followView.findViewById(R.id.follow_eachother_imageview).setVisibility( View.GONE);
			followView.setBackgroundResource(R.color.button_dark_red_selector);
			break;
		}
	}

	/**
	 * Fallback page for an unusable target id. Views are looked up directly because initViews
	 * never ran.
	 */
	private void showUserNotFound() {
		findViewById(R.id.level_icon_imageview).setVisibility(View.GONE);
		findViewById(R.id.follow_linearlayout).setVisibility(View.GONE);
		findViewById(R.id.tab_title_linearlayout).setVisibility(View.GONE);
		findViewById(R.id.comments_linearlayout).setVisibility(View.GONE);
		findViewById(R.id.homepage_linearlayout).setVisibility(View.GONE);
		findViewById(R.id.homepage_viewpager).setVisibility(View.GONE);
		findViewById(R.id.user_not_found_textview).setVisibility(View.VISIBLE);
		
		CircleImageView avtarImageView = (CircleImageView) findViewById(R.id.avatar_imageview);
		avtarImageView.setImageResource(R.drawable.img_unkown_user_avatar);

		TextView nickNameView = (TextView) findViewById(R.id.nickname_textview);
		nickNameView.setText(R.string.tips_unkown_user_nickname);

		TextView levelTextView = (TextView) findViewById(R.id.level_textview);
		levelTextView.setText(R.string.tips_unkown_user_tag);

		TextView tipsView = (TextView)findViewById(R.id.right_tip_textview);
		tipsView.setText(getString(R.string.tips_swipe_from_left_edge_to_back));
	}
	
	/** 拉取用户信息 */
	private void loadUserHomepage(boolean animate) {
		// from_uid may be "" when no one is logged in. nick_name is sent only when the intent or
		// an earlier reply supplied one.
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "userHomepage");
		params.addBodyParameter("from_uid", myUserId);
		params.addBodyParameter("to_uid", targetUserId);
		if(!TextUtils.isEmpty(nickName)) {
			params.addBodyParameter("nick_name", nickName);
		}
		
		// The animate flag is only passed on to UserHomepageCallback.
		HttpRequestManager.getInstance().postAsync("http://api.newsfeed.example/api/app/follow_data.php?plat=android&proct=tiantiantansuo_app&apiCode=1", params,
				new UserHomepageCallback(this, animate));
	}
	
	/** 解析用户信息 */
	private boolean parseUserInfo(String content) {
		// Stays false unless every check below passes. Any JSONException is caught and leaves it
		// false, including one from a missing "error" key.
		boolean result = false;

		if(!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				int error = json.getInt("error");
				// json检查
				if(error == 0 && json.has("userInfo") && json.has("newsUpdate") &&
						json.has("followList") && json.has("fansList"))
				{
					JSONObject userInfoJson = json.getJSONObject("userInfo");
					String userId = userInfoJson.optString("userId");
					if(!TextUtils.isEmpty(userId)) {
						// A non-empty userId in the reply replaces the intent's id, so later
						// own-page checks and follow requests use it.
						targetUserId = userId;
					}
					// 必要参数检查
					nickName = userInfoJson.optString("nickName");
					// optInt gives 0 for a missing key, so a reply without "level" fails the level
					// > 0 check below.
					level = userInfoJson.optInt("level");
					militaryRank = userInfoJson.optString("militaryRank");
					avatarUrl = userInfoJson.optString("headIconUrl");
					followersCount = userInfoJson.optInt("mFollowersCount");
					fansCount = userInfoJson.optInt("mFunsCount");
					followStatus = userInfoJson.optInt("followStatus");
					// The fields above are assigned before this check, so a reply that fails it
					// still overwrites them while the three lists keep their old values. Example:
					// level 5, counts 12 and 3, status 1 and non-empty strings pass; an empty
					// militaryRank alone makes the method return false.
					if(!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(militaryRank) && !TextUtils.isEmpty(avatarUrl)
							&& level > 0 && followersCount >= 0 && fansCount >= 0 && followStatus >= 0)
					{
						// 解析评论
						newsUpdates = CommentsView.parseData(json.getJSONArray("newsUpdate"), nickName, avatarUrl);
						// 解析关注
						followList = FollowersView.parseData(json.getJSONArray("followList"));
						// 解析粉丝
						fansList = FollowersView.parseData(json.getJSONArray("fansList"));
						// 检查自己的粉丝更新
						if(targetUserId.equals(myUserId) && AppApplication.getApp().getUserInfo() != null) {
							// Same own-page write-back of the fans count as in refreshCounts.
							AppApplication.getApp().getUserInfo().setFans("" + fansCount);
							UserInfoUtils.saveUserInfo(getSharedPreferences("useInfo",
									Context.MODE_PRIVATE), AppApplication.getApp().getUserInfo(), null,false);
						}
						result = true;
					}
				}
			} catch (JSONException e) {}
		}
		
		return result;
	}
	private void requestFollow(View view) {
		// The dialog is already shown by onClick. An unknown status hides it and returns early
		// below.
		showLoading(true);

		RequestParams params = new RequestParams();

		// 已关注则取消关注, 未关注则关注
		if(followStatus == 3 || followStatus == 1) {
			// Example: status 3 sends "cancel" and status 0 sends "follow".
			params.addBodyParameter("act", "cancel");
		} else if(followStatus == 2 || followStatus == 0) {
			params.addBodyParameter("act", "follow");
		} else {
			showLoading(false);
			return;
		}

		// user_id is the viewer and follow_id the profile. onClick calls this only when the viewer
		// id is non-empty.
		params.addBodyParameter("user_id", myUserId);
		params.addBodyParameter("follow_id", targetUserId);
		
		// FollowRequestCallback receives this activity and the button passed in.
		HttpRequestManager.getInstance().postAsync("http://api.newsfeed.example/api/app/user_follow.php?plat=android&proct=tiantiantansuo_app&apiCode=1", params,
				new FollowRequestCallback(this, view));
	}
}
