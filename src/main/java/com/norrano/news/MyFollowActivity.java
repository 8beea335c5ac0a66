/*
 * Shows follow relations for a user id passed in the intent, inside a FollowersView. onCreate sets
 * the layout, then ends the activity at once if there is no intent or the id extra is empty.
 * Otherwise it configures the FollowersView and asks it to load. Only the view_my_blog tab is made
 * visible; the other is hidden.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.view.FollowersView;

/**
 * 我的关注(关注我的)
 * 
 *
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener {
	
    private String userId; //用户id
	
	/**
	 * 关注我的内容控件
	 */
	private FollowersView followersView;
	
	private View followTab;  //关注我的Tab
	
	private View fansTab;  //我关注的Tab
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_blog);
		
		setNeedBackGesture(true);
		
		Intent intent = getIntent();
		
		if (intent == null) {
			finish();
			return;
		}
		
		// A missing or empty value ends the activity before any view is set up.
		userId = intent.getStringExtra("intent_key_str_my_user_id");
		
		if (TextUtils.isEmpty(userId)) {
			
			finish();
			
			return;
		}
		
		initViews();
		
		loadFollowers();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}


	private void initViews() {
		
		followTab = findViewById(R.id.view_my_blog);
		fansTab = findViewById(R.id.view_my_fans);
	
		initTitle();
		
		initFollowersView();
	
		// These helpers only toggle visibility: followTab shown, fansTab hidden.
		setFollowTabVisible(true);
		
		setFansTabVisible(false);
		
	}

	private void initTitle() {
		
		((TextView)findViewById(R.id.head_text)).setText(getString(R.string.my_follow));
		
	}

	/**
	 * 初始化关注我的列表
	 */
	private void initFollowersView() {
		
		followersView = (FollowersView) findViewById(R.id.view_followers);
		followersView.setUserId(userId);
		// The same id is passed as both the viewed user and the current user.
		followersView.setMyUserId(userId);
		// Set before initData runs in loadFollowers.
		followersView.setIsQueryFollow(true);
		followersView.setEmptyPageText(getString(R.string.tips_empty_follow));
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 设置我的关注列表显示状态
	 *
	 * @param isVisible 是否可见
	 */
	private void setFollowTabVisible(boolean isVisible) {
		
		followTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		
	}
	
	/**
	 * 设置我关注的列表显示状态
	 *
	 * @param isVisible 是否可见
	 */
	private void setFansTabVisible(boolean isVisible) {
	
		fansTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	
	private void loadFollowers() {
		
		// Must come after initFollowersView, so the view already has its ids, query flag and
		// empty-page text.
		followersView.initData();
	}

}
