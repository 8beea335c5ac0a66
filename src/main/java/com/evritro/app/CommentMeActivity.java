/*
 * Hosts a CommentMeView titled "我的回复" and routes every activity result to the view's adapter. That
 * adapter is registered as the CommentResultListener in initViews, so screens started from the
 * list report back through this activity. On destroy, the view's unRegistBC is called with this
 * activity before the base teardown.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.view.CommentMeView;

public class CommentMeActivity extends BaseActivity {
	private CommentMeView commentMeView;
	/**
	 * Gets every activity result. It is filled in from the view's adapter in initViews.
	 */
	private CommentResultListener commentResultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment_me);
		initViews();
	}
	private void initViews(){
		commentMeView = (CommentMeView) findViewById(R.id.comment_me_view);
		// Must run after commentMeView is bound, because it asks the view for its adapter.
		setCommentActivityResult(commentMeView.getCommentMeAdapter());
		TextView titleView = (TextView) findViewById(R.id.news_detail_title);
		titleView.setText("我的回复");
	}
	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, while this activity is still in place.
		commentMeView.unRegistBC(this);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null handler is skipped, and super.onActivityResult still runs.
		if (commentResultHandler != null)
			commentResultHandler.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public CommentMeView getCommentMeView() {
		return commentMeView;
	}

	public void setCommentMeView(CommentMeView commentMeView) {
		this.commentMeView = commentMeView;
	}

	public CommentResultListener getCommentActivityResult() {
		return commentResultHandler;
	}

	public void setCommentActivityResult(CommentResultListener commentActivityResult) {
		this.commentResultHandler = commentActivityResult;
	}
}
