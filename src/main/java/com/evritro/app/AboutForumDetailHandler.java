/*
 * Routes messages posted to this handler into the owning activity: what 0 carries a Comment that
 * both fragments receive, and what 1 calls togglePage; other codes are ignored.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.bean.Comment;

class AboutForumDetailHandler extends Handler {
	final AboutForumDetailActivity activity;

	AboutForumDetailHandler(AboutForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Comment comment = (Comment) msg.obj;
			activity.forumFragment.addComment(comment);
			activity.newsFragment.addComment(comment);
		} else if (msg.what == 1) {
			activity.togglePage();
		}
	}
}
