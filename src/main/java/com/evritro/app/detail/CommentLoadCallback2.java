/*
 * Drives the first load of a forum comment page. onStart shows the loading page, and onFailure
 * shows the error page. onSuccess parses the JSON body into a CommmentList and appends the hot
 * comments and then the regular ones to the fragment's shared list. It then builds a fresh
 * CommentAdapter2, attaches it, and shows the success page. The callback writes straight into the
 * fragment's package-level fields, so those views must already be bound when the response arrives.
 */
package com.evritro.app.detail;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.CommentAdapter2;
import com.evritro.app.bean.CommmentList;
import com.evritro.app.callback.HandlerProvider;

import java.util.ArrayList;

class CommentLoadCallback2 extends RequestCallBack<String> {

	final ForumCommentFragment commentPage;

	CommentLoadCallback2(ForumCommentFragment commentPage) {
		super();
		this.commentPage = commentPage;
	}

	@Override
	public void onStart() {
		commentPage.loadView.showLoadPage();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		commentPage.loadView.showErrorPage();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Set before parsing, so any response that reaches here marks the page as loaded, even one
		// that ends on the error page.
		commentPage.loaded = true;

		CommmentList moreComments = null;
		try {
			// A parse exception is only printed; moreComments stays null and the error branch
			// below handles it.
			moreComments = JSONObject.parseObject(responseInfo.result, CommmentList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The error field must be the string "0"; the constant goes first, so a null error value
		// fails the check without throwing.
		if (moreComments != null && "0".equals(moreComments.getError())) {
			if (commentPage.comments == null) {
				commentPage.comments = new ArrayList<>();
			}
			// Hot comments go first, so they fill positions 0 to hotCount-1 and regular comments
			// start at hotCount.
			commentPage.comments.addAll(moreComments.getHot_comment_list());
			commentPage.comments.addAll(moreComments.getComment_list());
			commentPage.adapter = new CommentAdapter2(commentPage.comments,
					commentPage.activity, ((HandlerProvider) commentPage.activity).getHandler());
			commentPage.adapter.hotCount = moreComments.getHot_comment_list()
					.size();
			commentPage.listView.setAdapter(commentPage.adapter);
			if (commentPage.scrollToBottom)
				commentPage.listView.setSelection(commentPage.adapter.hotCount);
			commentPage.refreshLayout.setRefreshing(false);
			commentPage.loadView.showSuccess();
		} else {
			commentPage.loadView.showErrorPage();
		}
	}
}
