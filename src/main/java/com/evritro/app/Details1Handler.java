/*
 * Main-thread handler for DetailsActivity1 that dispatches on msg.what. Codes other than 0, 1 and
 * 2 are ignored.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.bean.Comment;
import com.evritro.app.util.ToastUtil;

class Details1Handler extends Handler {
	final DetailsActivity1 activity;

	Details1Handler(DetailsActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {// 评论发表成功
			// For code 0, msg.obj must hold a Comment. It is added to both fragments, so the
			// article page and the comment page stay in step.
			Comment comment = (Comment) msg.obj;
			activity.newsFragment.addComment(comment);
			activity.commentFragment.addComment(comment);
			if (activity.viewPager.getCurrentItem() == 0) {//在详情页时切换到评论页
				// The flag is set before setCurrentItem, so it is already in place when page 1
				// becomes current.
				activity.commentFragment.scrollToBottom = true;
				activity.viewPager.setCurrentItem(1);
			}
		} else if (msg.what == 1) {// 更多评论
			activity.refreshComments();
		} else if (msg.what == 2) {//显示错误
			ToastUtil.showText(activity.getString(R.string.advertorialdetailsactivity_network));
		}
	}
}
