/*
 * Shows the follow list for the user whose id comes in the launching intent. onCreate reads that
 * id, sets up the title and the follower view, then asks the view to load its data; the id is
 * passed as both the viewed user and the current user.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.view.FollowersView;

/**
 * 
 *  关注列表
 * 
 */
public class AttentionActivity extends BaseActivity implements View.OnClickListener {

	private View contentLayout;
	private View emptyLayout;
	private FollowersView followersView;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_account_follow);
		setNeedBackGesture(true);
		// Null when the intent carries no such extra; it is passed on unchanged to the follower
		// view.
		userId = getIntent().getStringExtra("intent_key_str_my_user_id");
		initViews();
		loadFollowers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		contentLayout = findViewById(R.id.layout_content);
		emptyLayout = findViewById(R.id.layout_failed);
		initTitle();
		initFollowersView();
		// Starts with the content showing and the failure layout hidden.
		setContentVisible(true);
		setEmptyVisible(false);
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tv_top_bar_title);
		title.setText(getString(R.string.follows));
	}

	private void initFollowersView() {
		followersView = (FollowersView) findViewById(R.id.followersview);
		followersView.setUserId(userId);
		followersView.setMyUserId(userId);
		// Makes the view load follows rather than followers.
		followersView.setIsQueryFollow(true);
		followersView.setEmptyPageText(getString(R.string.follow_empty));
	}

	/**
	 * True shows the content layout; false hides it with GONE so it takes no space.
	 */
	private void setContentVisible(boolean loading) {

		contentLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void setEmptyVisible(boolean isEmpty) {
		emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Must run after initFollowersView, since the view loads with the ids and query mode set
	 * there.
	 */
	private void loadFollowers() {
		followersView.initData();
	}

	@Override
	public void onClick(View v) {
	}
}
