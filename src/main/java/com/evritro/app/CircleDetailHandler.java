/*
 * Adds a newly posted Comment (what 0) to the circle detail list, building the adapter on the
 * first comment and otherwise inserting it after the hot comments.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.adapter.CommentListAdapter;
import com.evritro.app.bean.Comment;

class CircleDetailHandler extends Handler {
	final CircleDetailActivity activity;

	CircleDetailHandler(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Comment comment = (Comment) msg.obj;
			// With no adapter yet, the comment goes to the top of the shared comments list and the
			// adapter is built around that list.
			if (activity.forumReplySender == null) {
				activity.comments.add(0, comment);
				activity.forumReplySender = new CommentListAdapter(activity.comments,
						activity.currentActivity, activity.handler, activity.forumContent.getUserId(),
						activity.listView);
				activity.listView.setAdapter(activity.forumReplySender);
			} else {
				// remove(null) drops at most the first null entry; index hotCount then places the
				// comment right after the hot ones, e.g. hotCount 3 inserts at index 3 and selects
				// row 5.
				activity.comments.remove(null);
				activity.comments.add(activity.forumReplySender.hotCount, comment);
				activity.forumReplySender.notifyDataSetChanged();
				activity.listView.setSelection(activity.forumReplySender.hotCount + 2);
			}
		}
	}
}
