/*
 * Routes messages into ForumDetailActivity: what 0 adds a Comment to both fragments and, from the
 * first tab, switches to the second with scrollToBottom set; what 1 toggles the page.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.bean.Comment;

class ForumDetailHandler extends Handler {
	final ForumDetailActivity activity;

	ForumDetailHandler(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Comment comment = (Comment) msg.obj;
			activity.contentFragment.addComment(comment);
			activity.detailFragment.addComment(comment);
			if(activity.viewPager.getCurrentItem()==0){//当现在浏览的是详情tab的情况下，添加评论自动切换至评论tab
				activity.contentFragment.scrollToBottom = true;
				activity.viewPager.setCurrentItem(1);
			}
		} else if (msg.what == 1) {
			activity.toggleViewPage();
		}
	}
}
