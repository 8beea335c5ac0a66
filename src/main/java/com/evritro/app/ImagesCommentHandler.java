/*
 * Receives the message posted after a comment is sent and places it in ImagesCommentActivity's
 * list. A reply, meaning a non-empty parent_id other than "0", only triggers a redraw. A top-level
 * comment is inserted at index 0, and the list then jumps to the adapter's hotCount position.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.bean.Comment;

/**
 * 评论接收
 */
class ImagesCommentHandler extends Handler {
	final ImagesCommentActivity activity;
	ImagesCommentHandler(final ImagesCommentActivity act) {
		activity= act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Returns early while the views or adapter are missing, so the adapter-null branches below
		// never run; a failed post (MSG_SEND_FAIL) carries no comment.
		if (activity.commentCountText == null || activity.commentList == null
				|| activity. commentAdapter == null || !(msg.obj instanceof Comment)) {
			return;
		}
		Comment comment = (Comment) msg.obj;
		// A reply is not added to commentList here, so the redraw shows only what the list already
		// holds.
		if (!TextUtils.isEmpty(comment.getParent_id()) && !"0".equals(comment.getParent_id())) {
			if (activity.commentAdapter == null) {
				activity.commentAdapter = new CommentAdapter(activity.commentList,
						activity.commentSender,activity.commentSource);
				activity.listView.setAdapter(activity.commentAdapter);
			} else {
				activity.commentAdapter.notifyDataSetChanged();
			}
		} else {
			if (activity.commentAdapter == null) {
				activity.commentList.add(0, comment);
				activity.commentAdapter = new CommentAdapter(activity.commentList,
						activity.commentSender,activity.commentSource);
				activity.listView.setAdapter(activity.commentAdapter);
			} else {
				// Inserting at index 0 puts the newest top-level comment ahead of older ones in
				// commentList.
				activity.commentList.add(0, comment);
				activity. commentAdapter.notifyDataSetChanged();
				// For example, with hotCount 0 the list jumps to position 0.
				activity.listView.setSelection(activity.commentAdapter.hotCount);
			}
		}
	}
}
