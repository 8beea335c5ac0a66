/*
 * Handles CommentMeView's broadcasts. The data action passes a page of the list to handleData. Any
 * other action counts as a load error: it stops the refresh indicator and reports the intent's
 * message.
 */
package com.evritro.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evritro.app.R;
import com.evritro.app.bean.PushMsgList;
import com.evritro.app.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** CommentMeView's messages from manager.CommentSyncManager: a page into the list, or the error. */
class MessageReceiver extends BroadcastReceiver {
	final CommentMeView view;

	MessageReceiver(CommentMeView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("msg_action_comment_data".equals(intent.getAction())) {
			// A missing page extra counts as page 1.
			view.handleData((PushMsgList) intent.getSerializableExtra("data"), false, intent.getIntExtra("page", 1));
			return;
		}
		((PullToRefreshListView) view.findViewById(R.id.commentList)).onRefreshComplete();
		String message = intent.getStringExtra("message");
		// With no rows to keep, the error replaces the list on the load page; otherwise a toast
		// leaves the loaded rows on screen.
		if (view.getCommentMeAdapter().getCount() == 0) {
			((LoadView) view.findViewById(R.id.loadView)).showErrorPage(message);
		} else {
			ToastUtil.makeText(message);
		}
	}
}
