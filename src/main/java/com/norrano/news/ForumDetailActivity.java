/*
 * Hosts a forum thread as two pages in a swipeable pager: page 0 is a ForumCommentFragment and
 * page 1 a ForumDetailFragment. Tapping the header scrolls the current page to the top, and the
 * switch button flips between the pages. The ForumEntity comes from the "news" intent extra; if
 * missing, it is created and written back into the intent before super.onCreate, and it is saved
 * under the same key. Fragments deliver the loaded ForumContent through sendResult, and the share
 * and send actions read it from there. Back on page 1 returns to page 0.
 */
package com.norrano.news;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norrano.news.adapter.ForumPagerAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumContent;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.callback.UiChangeListener;
import com.norrano.news.fragment.ForumCommentFragment;
import com.norrano.news.fragment.ForumContentListener;
import com.norrano.news.fragment.ForumDetailFragment;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.CommentDialog;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;

public class ForumDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, UiChangeListener, ForumContentListener {

	/**
	 * replyFragment is the ForumDetailFragment on page 1; detailFragment is the
	 * ForumCommentFragment on page 0.
	 */
	ForumDetailFragment replyFragment;
	ForumCommentFragment detailFragment;
	MyViewPager viewPager;
	private ArrayList<Fragment> fragments;

	/**
	 * 点击回复后出现的dialog
	 */
	private CommentDialog commentDialog;

	// 头部评论按钮
	private TextView commentButton;

	/**
	 * The same handler is passed to CommentDialog when sending and is returned by getHandler.
	 */
	private Handler handler = new ForumDetailHandler(this);
	private TextView switchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// This runs before super.onCreate and writes a default back when the extra is missing, so
		// later reads of "news" from the intent find an entity.
		forumEntity = (ForumEntity) getIntent().getSerializableExtra("news");
		if (forumEntity == null) {
			forumEntity = new ForumEntity();
			getIntent().putExtra("news", forumEntity);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_detail_viewpager);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.forum_viewpager);
		commentButton = (TextView) findViewById(R.id.forum_content_tv);
		switchButton = (TextView) findViewById(R.id.forum_switch_tv);
		findViewById(R.id.forum_title_rl).setOnClickListener(this);
		switchButton.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		replyFragment = new ForumDetailFragment();
		detailFragment = new ForumCommentFragment();
		// Order in this list sets the page numbers: detailFragment is page 0 and replyFragment
		// page 1.
		fragments.add(detailFragment);
		fragments.add(replyFragment);
		ForumPagerAdapter pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("news", forumEntity);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so it only updates the intent extra; the forumEntity field
		// keeps the value set in onCreate.
		ForumEntity tempNews = (ForumEntity) savedInstanceState.getSerializable("news");
		if (tempNews != null)
			getIntent().putExtra("news", tempNews);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_title_rl:
			if (viewPager.getCurrentItem() == 0)
				detailFragment.scrollToTop();
			else
				replyFragment.scrollToTop();
			break;
		case R.id.forum_switch_tv:
			togglePage();
			break;
		case R.id.forum_content_tv:
			showCommentDialog();
			break;
		case R.id.left:// 点击发送
			// The left button sends the comment. This case relies on showCommentDialog having
			// created commentDialog and on sendResult having supplied forumContent, whose fid is
			// copied into forumEntity first.
			forumEntity.setFid(forumContent.getFid());
			commentDialog.sendForumComment(forumEntity, "", currentActivity, commentDialog, handler);
			break;
		case R.id.share_sina_weibo_ll:
			shareToSinaWeiBo();
			break;
		case R.id.forum_share_weibo:
			if (forumContent != null) {
				shareToTencentWeiBo();
			} else {
				ToastUtils.showText(getResources().getString(R.string.invalid_message));
			}
			break;
		case R.id.share_qq_zone_ll:
			ShareUtils.shareByQZ(forumContent, this);
			break;
		case R.id.share_wechat_friend_ll:
			ShareUtils.shareByWeChat(this, forumContent, AppConfig.weChatShareType);
			break;
		default:
			break;
		}
	}

	/**
	 * 腾讯微博分享
	 */
	private void shareToTencentWeiBo() {
		if (forumContent != null) {
			ShareUtils.shareTenWeiBo(this, forumContent, false);
		} else {
			ToastUtils.showText(getResources().getString(R.string.invalid_message));
		}
	}

	/**
	 * Set in onCreate and not null after it.
	 */
	private ForumEntity forumEntity;

	final void togglePage() {
		// There are two pages: page 0 goes to 1, and any other page goes to 0.
		if (viewPager.getCurrentItem() == 0)
			viewPager.setCurrentItem(1);
		else
			viewPager.setCurrentItem(0);
	}

	public void showCommentDialog() {
		// The dialog is created once, reused, and opened with empty text.
		if (commentDialog == null) {
			commentDialog = new CommentDialog(this, this);
		}
		commentDialog.showDialog("", null, null);
	}

	/**
	 * Null until a fragment calls sendResult.
	 */
	private ForumContent forumContent;

	/*
	 * 接收论坛贴子内容的回调
	 */
	@Override
	public void sendResult(ForumContent content) {
		forumContent = content;
	}

	@Override
	protected void onDestroy() {
		if (commentDialog != null) {
			commentDialog.dismissDialog();
		}

		// Clears the "commentMsg" entry in "useInfo" and marks the forum detail screen closed in
		// the global config.
		getSharedPreferences("useInfo", 0).edit().putString("commentMsg", "")
				.commit();
		AppConfig.forumDetailOpen = false;
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// While scrolling, the flag is true only when page 0 is the current item; dragging from
		// page 1 keeps it false until a page is selected.
		AppConfig.forumPagerSwipeEnabled = false;
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.forumPagerSwipeEnabled = true;
		}
	}

	/**
	 * 切换到第二页时,先关闭第一页的弹出窗体
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Selecting any page sets the flag to true, and arriving at page 1 closes the pop-up of
		// the page-0 fragment.
		AppConfig.forumPagerSwipeEnabled = true;
		if (arg0 == 1)
			((ForumCommentFragment) fragments.get(0)).dismissPop();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void changeUI() {
		// commentButton gets its click listener only here, so it stays inactive until changeUI is
		// called.
		commentButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// From page 1, Back returns to page 0 instead of leaving the screen.
		if (viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 新浪微博分享
	 */
	private void shareToSinaWeiBo() {
		if (forumContent != null) {
			ShareUtils.shareSinaWeiBo(this, forumContent, false);
		} else {
			ToastUtils.showText(getResources().getString(R.string.invalid_message));
		}
	}

}
