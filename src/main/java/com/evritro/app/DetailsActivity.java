/*
 * Two-page article screen: the pager holds the article and then its comments. By implementing
 * ShareCallback and HandlerProvider, it lets the fragments report content and the page URL and
 * reach the shared handler. A comment is written in SendCommentActivity and comes back through
 * onActivityResult. It is then sent either as a reply through the comment list's adapter or as a
 * new comment through CommentDialog, which reports to the handler. The back key and the comment
 * icon move between the pages, and the title bar scrolls the current page to its top.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.detail.CommentFragment;
import com.evritro.app.detail.NewsDetailFragment;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;

/**
 * 文章详情：第一页是文章(NewsDetailFragment)，第二页是评论(CommentFragment)。
 * intent参数：news 文章(NewsEntity)，type 来源
 * 评论/回复由SendCommentActivity写好后在这里发出，发出的评论经handler(DetailsHandler)加到两页中
 */
public class DetailsActivity extends BaseActivity implements NewsDetailFragment.ShareCallback,
		HandlerProvider, View.OnClickListener {

	/** 写评论的请求码 */
	private static final int REQUEST_COMMENT = 1;

	MyViewPager viewPager;
	NewsDetailFragment detailFragment;
	CommentFragment commentFragment;

	private NewsEntity news;
	private NewsContent newsContent;
	/**
	 * Given to CommentDialog and also exposed through getHandler, so the fragments and the comment
	 * sender post to the same handler.
	 */
	private Handler handler = new DetailsHandler(this);
	/**
	 * Created on the first new comment and reused after that.
	 */
	private CommentDialog commentDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 两个fragment都从intent中读取"news"，没有时放入一个空的
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		// news is never null after this block; a new NewsEntity is used when the intent has none.
		if (news == null) {
			news = new NewsEntity();
			getIntent().putExtra("news", news);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail1);

		viewPager = (MyViewPager) findViewById(R.id.newsdetail_viewPager);
		findViewById(R.id.newsDetail_include_title).setOnClickListener(new DetailsClickListener(this));
		findViewById(R.id.detail_textview_comment).setOnClickListener(this);
		findViewById(R.id.imageview_comment).setOnClickListener(this);

		detailFragment = new NewsDetailFragment();
		commentFragment = new CommentFragment();
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(detailFragment);
		fragments.add(commentFragment);
		// Page order matters: index 0 is the article and 1 is the comments, and every
		// getCurrentItem check in this class relies on it.
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
	}

	/**
	 * 点击标题栏回到当前页顶部
	 */
	final void onToolbarClick() {
		// Any index other than 0 is treated as the comment page.
		if (viewPager.getCurrentItem() == 0) {
			detailFragment.scrollToTop();
		} else {
			commentFragment.scrollToTop();
		}
	}

	/**
	 * 查看更多评论：切换到评论页，已在评论页时刷新
	 */
	final void refreshComments() {
		// Switching pages alone does not call onRefresh; only a request made while already on
		// comments reloads them.
		if (viewPager.getCurrentItem() == 1) {
			commentFragment.onRefresh();
		} else {
			viewPager.setCurrentItem(1);
		}
	}

	final void showError() {
		ToastUtil.showText(getString(R.string.advertorialdetailsactivity_network));
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 文章内容加载完成后才可以切换到评论
	 */
	@Override
	public void changeUI() {
		findViewById(R.id.imageview_comment).setVisibility(View.VISIBLE);
	}

	@Override
	public void sendResult(NewsContent content) {
		// Stored even when null. The static share id is updated only for non-null content, so a
		// null keeps the previous article's id.
		newsContent = content;
		if (content != null) {
			ShareStats.articleId = "" + content.getArticle_id();
		}
	}

	@Override
	public void setUrl(String url) {
		// A null or empty URL leaves the field unchanged; any other URL is trimmed before it is
		// shown.
		if (!TextUtils.isEmpty(url)) {
			((TextView) findViewById(R.id.editView_url)).setText(url.trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_textview_comment:
			Intent intent = new Intent(this, SendCommentActivity.class);
			intent.putExtra(SendCommentActivity.COMMENT_TYPE_KEY, SendCommentActivity.TYPE_DETAILS);
			// Gives each article its own key; for example, article id 42 gives "news_42".
			intent.putExtra(SendCommentActivity.SAVE_KEY_KEY, "news_" + news.getArticle_id());
			startActivityForResult(intent, REQUEST_COMMENT);
			// Must follow startActivityForResult so that the slide-in applies to this transition.
			overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
			break;
		case R.id.imageview_comment:
			// Toggles between the two pages.
			viewPager.setCurrentItem(viewPager.getCurrentItem() == 0 ? 1 : 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_COMMENT with data and non-empty text goes on; cancelled or empty results are
		// dropped.
		if (resultCode != SendCommentActivity.RESULT_COMMENT || data == null) {
			return;
		}
		String msg = data.getStringExtra(SendCommentActivity.COMMENT_MSG_KEY);
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// When the comment list has no adapter yet, a reply result reaches the new-comment branch
		// only if its request code equals REQUEST_COMMENT.
		if (requestCode == CommentAdapter.REPLY_REQUEST_CODE && commentFragment.commentAdapter != null) {
			// 回复评论列表中选中的评论
			commentFragment.commentAdapter.sendNewsReply(msg, news);
		} else if (requestCode == REQUEST_COMMENT) {
			if (commentDialog == null) {
				commentDialog = new CommentDialog();
			}
			// Uses the activity's own handler, so the outcome arrives on the same handler that
			// getHandler gives the fragments.
			commentDialog.sendNewsComment(this, news, null, msg, handler);
		}
	}

	@Override
	public void onBackPressed() {
		// 在评论页时先回到文章页
		if (viewPager != null && viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
			return;
		}
		super.onBackPressed();
	}
}
