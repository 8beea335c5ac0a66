/*
 * Expects a message whose obj is a String. It records that string as a user reply in the
 * activity's conversation and then starts a reply sync.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

class UFeedBackReplyHandler extends Handler {
	final UFeedBackActivity activity;

	UFeedBackReplyHandler(UFeedBackActivity uFeedBackActivity) {
		activity = uFeedBackActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Added with type "image_reply" and value -1, then syncReplies runs.
		activity.conversation.addUserReply("", (String) msg.obj, "image_reply", -1F);
		activity.syncReplies();
	}
}
