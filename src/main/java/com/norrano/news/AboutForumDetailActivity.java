/*
 * Hosts a two-page forum screen where page 0 is the ForumCommentFragment and page 1 is the
 * ForumDetailFragment. The user moves between them with the toggle button, the back key or a
 * swipe. The ForumEntity travels in the intent under "news" and is written back into the intent
 * when state is restored. Forum content arrives through sendResult, and the comment-send and share
 * clicks all read that forumContent field, so they need sendResult to have run first. The comment
 * button only gets its click listener when changeUI runs, and paging writes the shared
 * AppConfig.pagerGestureEnabled flag.
 */
package com.norrano.news;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrano.news.adapter.ForumPagerAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumContent;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.fragment.ForumCommentFragment;
import com.norrano.news.fragment.ForumContentListener;
import com.norrano.news.fragment.ForumDetailFragment;
import com.norrano.news.listener.UiChangeListener;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.CommentDialog;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;

public class AboutForumDetailActivity extends BaseActivity implements
		OnPageChangeListener, View.OnClickListener, UiChangeListener,
		 ForumContentListener{

	private MyViewPager viewPager;
	private TextView commentButton;
	private TextView toggleButton;
	ForumDetailFragment detailFragment;
	ForumCommentFragment contentFragment;
	private boolean isFirstTabVisible = true;
	private boolean isScrollEnabled = true;
	private boolean isCommentEnabled = true;
	private boolean isShareEnabled = true;
	private ForumEntity forumEntity;
	private CommentDialog commentDialog;
	private ForumContent forumContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The entity is read, and an empty one is stored if it is absent, before super.onCreate
		// runs, so the "news" extra is already non-null while the base class restores state.
		forumEntity = (ForumEntity) getIntent().getSerializableExtra("news");
		if (forumEntity == null) {
			forumEntity = new ForumEntity();
			getIntent().putExtra("news", forumEntity);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_forum_deatil);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		commentButton = (TextView) findViewById(R.id.tv_comment);
		toggleButton = (TextView) findViewById(R.id.tv_toggle);
		findViewById(R.id.iv_back).setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		detailFragment = new ForumDetailFragment();
		contentFragment = new ForumCommentFragment();
		// The order of this list fixes the page indices that onClick, togglePage and onKeyDown
		// test: comments are index 0 and detail is index 1.
		list.add(contentFragment);
		list.add(detailFragment);

		ForumPagerAdapter adapter = new ForumPagerAdapter(
				getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("news", forumEntity);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A null saved entry leaves the current intent extra as it is; otherwise the saved entity
		// overwrites it.
		ForumEntity entity = (ForumEntity) savedInstanceState
				.getSerializable("news");
		if (entity != null) {
			getIntent().putExtra("news", entity);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back-arrow click scrolls whichever fragment is on screen to its top and does not
			// leave the screen.
			if (viewPager.getCurrentItem() == 0) {
				contentFragment.scrollToTop();
			} else {
				detailFragment.scrollToTop();
			}
			break;
		case R.id.tv_comment:
			showCommentDialog();
			break;
		case R.id.tv_toggle:
			togglePage();
			break;
		// These share branches pass forumContent straight on; only btn1 checks for null first and
		// shows the info_null toast when sendResult has not yet delivered content.
		case R.id.btn3:
			ShareUtils.shareSinaWeiBo(this, forumContent, false);
			break;

		case R.id.btn1:
			if (forumContent != null) {
				shareToTencentWeiBo();
			} else {
				ToastUtils
						.showText(getResources().getString(R.string.info_null));
			}
			break;

		case R.id.btn2:
			ShareUtils.shareByQZ(forumContent, this);
			break;
		case R.id.btn_send_comment:
			// The fid is copied from the delivered content into the entity before sending, so
			// forumContent must already be set when the send button is pressed.
			forumEntity.setFid(forumContent.getFid());
			commentDialog.sendForumComment(forumEntity, "", currentActivity,
					commentDialog,handler);
			break;

		case R.id.btn4:
			ShareUtils.shareByWeChat(this, forumContent, AppConfig.weChatShareScene);
			break;
		}
	}

	private void shareToTencentWeiBo() {
		if (forumContent != null) {
			ShareUtils.shareTenWeiBo(this, forumContent, false);
		} else {
			ToastUtils.showText(getResources().getString(R.string.info_null));
		}
	}

	final void togglePage() {

		if (viewPager.getCurrentItem() == 0) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	public void showCommentDialog() {
		if(commentDialog==null){
			commentDialog = new CommentDialog(this, this);
		}
		// The dialog is built once and reused, and onDestroy dismisses it.
		commentDialog.showDialog("", null, null);

	}

	@Override
	public void sendResult(ForumContent content) {
		forumContent = content;
	}

	@Override
	protected void onDestroy() {
		if (commentDialog != null) {
			commentDialog.dismissDialog();
		}
		super.onDestroy();

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The flag ends up true only while the current item is page 0; a scroll that starts from
		// page 1 clears it until onPageSelected sets it true again.
		AppConfig.pagerGestureEnabled = false;
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.pagerGestureEnabled = true;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		AppConfig.pagerGestureEnabled = true;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The handler is created when the field is initialised and is shared with
	 * CommentDialog.sendForumComment and with callers of getHandler.
	 */
	private Handler handler = new ForumDetailHandler(this);

	@Override
	public void changeUI() {
		// The comment button has no click listener until this runs, so showCommentDialog cannot be
		// reached from it before then.
		commentButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on page 1 returns to page 0 and consumes the key; on page 0 the default back
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
