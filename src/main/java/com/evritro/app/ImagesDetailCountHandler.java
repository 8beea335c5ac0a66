/*
 * Adds one to the comment counter on ImagesDetail when CommentDialog reports a sent comment.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.util.CommentDialog;

/**
 * 评论计数刷新
 */
class ImagesDetailCountHandler extends Handler {
	final ImagesDetail activity;

	ImagesDetailCountHandler(final ImagesDetail act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// CommentDialog also reports a failed send (MSG_SEND_FAIL): only a sent comment counts
		if (msg.what == CommentDialog.MSG_SEND_OK && activity.commentCountText != null) {
			try {
				// For example, "12" becomes "13". A non-numeric label is only logged and left
				// unchanged.
				int count = Integer.parseInt(activity.commentCountText.getText()
						.toString()) + 1;
				activity.commentCountText.setText(String.valueOf(count));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}
}
