/*
 * Hosts a forum post in a two-page pager, with the post detail at index 0 and its comments at
 * index 1. The post's ForumContent arrives from the detail fragment through sendResult and is then
 * used for sharing and for sending comments. Tapping the title scrolls the current page to the
 * top, and tapping the comment count flips between the pages. Back returns from comments to the
 * detail page before leaving. The handler is given to fragments through getHandler, and the
 * comment box only becomes clickable once changeUI is called.
 */
package com.evritro.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ForumContent;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.ForumCommentFragment;
import com.evritro.app.detail.ForumDetailFragment;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;

/**
 * 帖子详情页
 */
public class ForumDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, HandlerProvider, ForumDetailFragment.ForumContentListener {

	/**
	 * Created with the instance; the same handler is returned by getHandler and passed to
	 * sendForumComment.
	 */
	private Handler handler = new ForumDetailHandler(this);
	private TextView commentView;
	private TextView commentSumView;
	MyViewPager viewPager;
	private ArrayList<Fragment> fragments;
	ForumDetailFragment detailFragment;
	ForumCommentFragment contentFragment;
	private CommentDialog commentDialog;
	private ForumEntity forum;
	private ForumContent content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		forum = (ForumEntity) this.getIntent().getSerializableExtra(
				"news");
		// A missing "news" extra is replaced by an empty ForumEntity that is written back into the
		// intent, so later readers of that extra get an object rather than null.
		if (forum == null) {
			forum = new ForumEntity();
			this.getIntent().putExtra("news", forum);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.newsdetail_viewPager);
		commentView = (TextView) findViewById(R.id.detail_textview_comment);
		commentSumView = (TextView) findViewById(R.id.newsDetail_textView_commentSum);
		findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
		commentSumView.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		contentFragment = new ForumCommentFragment();
		detailFragment = new ForumDetailFragment();
		fragments.add(detailFragment);
		fragments.add(contentFragment);
		// The order in this list fixes the page indices that onClick, onPageSelected and
		// onBackPressed rely on.
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("news", forum);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the intent extra is refreshed here; the forum field keeps whatever onCreate read.
		ForumEntity local_news_content = (ForumEntity) savedInstanceState
				.getSerializable("news");
		if (local_news_content != null) {
			this.getIntent().putExtra("news",
					local_news_content);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsDetail_include_title:	
			if(viewPager.getCurrentItem() == 0) {
				detailFragment.scrollToTop();
			}else {
				contentFragment.scrollToTop();
			}
	
			break;
		case R.id.detail_textview_comment:
			showCommentDialog();
			break;
		case R.id.newsDetail_textView_commentSum:
			toggleViewPage();
			break;
		case R.id.textView_send:
			// The fid is copied from the content delivered through sendResult before the comment
			// is sent.
			forum.setFid(content.getFid());
			commentDialog.sendForumComment(forum, "", currentActivity,commentDialog, handler);
			break;
		case R.id.xinlang_weibo:
			shareToSinaWeibo();
			break;
		case R.id.tencent:
			if (content != null) {
				shareToTencentWeibo();
			} else {
				ToastUtil.showText(getResources().getString(R.string.aboutdetailactivity_shareno));
			}

			break;
		
		}
	}

	private void shareToTencentWeibo() {
		if (content != null) {
			ShareStats.shareTenWeiBo(this, content, false);
		} else {
			ToastUtil.showText(getResources().getString(R.string.aboutdetailactivity_shareno));
		}
	}

	final void toggleViewPage() {
		if (viewPager.getCurrentItem() == 0) 
		{
			viewPager.setCurrentItem(1);
		}
		else 
		{
			viewPager.setCurrentItem(0);
		}
	}
	
	   
		   /**
		    * The dialog is created once and reused on later taps; onDestroy dismisses it.
		    */
		   public void showCommentDialog()
		{
			if(commentDialog==null)
			{
				commentDialog = new CommentDialog(this, this);
			}
			commentDialog.showDialog("", null, null);
		}
		   
		   @Override
		   public void sendResult(ForumContent content)
		   {
		   this.content=content;
		   }
		   
		   
		@Override
	protected void onDestroy() {
			 if(commentDialog!=null)
			 {
				 commentDialog.dismissDialog();
			 }
			SharedPreferences sp=getSharedPreferences("useInfo", MODE_PRIVATE);
			// Clears the saved commentMsg in the "useInfo" preferences and marks the detail screen
			// inactive.
			sp.edit().putString("commentMsg", "").commit();
			AppConfig.isDetailActive=false;
		super.onDestroy();
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	// During a scroll, flagU is true only while the current item is the detail page.
	AppConfig.flagU=false;
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.flagU=true;
		}
	}

	@Override
	public void onPageSelected(int position) {
		AppConfig.flagU=true;
		// Moving to the comments page dismisses the detail fragment's popup so it does not stay on
		// screen.
		if (position == 1) {
			ForumDetailFragment f = (ForumDetailFragment) fragments.get(0);
			f.dismissPop();
		}

	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void changeUI() {
		commentView.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		// From the comments page, back goes to the detail page instead of closing the activity.
		if(viewPager.getCurrentItem()==1)
		{
			viewPager.setCurrentItem(0);
		}else
		{
			super.onBackPressed();
		}
	}

	/**
	 * 新浪微博
	 */

	private void shareToSinaWeibo() {
		if (content != null) {
			ShareStats.shareSinaWeiBo(this, content, false);
		} else {
			ToastUtil.showText(getResources().getString(R.string.aboutdetailactivity_shareno));
		}
	}

}
