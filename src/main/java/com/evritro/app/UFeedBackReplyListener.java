/*
 * Sync listener for the feedback conversation. Sent user replies are ignored. Receiving developer
 * replies stops the refresh spinner and posts an empty message to the activity's handler so the
 * list is redrawn.
 */
package com.evritro.app;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class UFeedBackReplyListener implements SyncListener {
	final UFeedBackActivity activity;

	UFeedBackReplyListener(UFeedBackActivity uFeedBackActivity) {
		activity = uFeedBackActivity;
	}

	public void onSendUserReply(List<Reply> list) {
	}

	public void onReceiveDevReply(List<Reply> list) {
		activity.refreshLayout.setRefreshing(false);
		// The message is sent for every result, including an empty or null list.
		Message message = new Message();
		activity.handler.sendMessage(message);
		if (list != null && list.size() < 1) {
			return;
		}
	}

}
