/*
 * Handles follow-up comment requests for a page whose adapter already exists. A refresh (refresh
 * true) clears the shared list and rebuilds it from the hot comments and the first regular page. A
 * load-more (refresh false) appends the next regular page. Either way the existing adapter is
 * notified instead of being replaced, so the first-load callback must have created it beforehand.
 * The swipe indicator is stopped on every path.
 */
package com.evritro.app.detail;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.CommmentList;
import com.evritro.app.util.ToastUtil;

import java.util.ArrayList;

class CommentRefreshCallback2 extends RequestCallBack<String> {

	final ForumCommentFragment commentPage;
	final boolean refresh;

	CommentRefreshCallback2(ForumCommentFragment commentPage, boolean refresh) {
		super();
		this.commentPage = commentPage;
		this.refresh = refresh;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		commentPage.refreshLayout.setRefreshing(false);
		ToastUtil.showText(AppApplication.getInstance().getString(R.string.refresh_error));
		// Only a failed load-more steps the fragment's page counter back by one; a failed refresh
		// leaves it unchanged.
		if (!refresh) commentPage.page--;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		CommmentList moreComments = null;
		try {
			// A parse exception leaves moreComments null, which falls through to the failure
			// toast.
			moreComments = JSONObject.parseObject(responseInfo.result, CommmentList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (moreComments != null && "0".equals(moreComments.getError())) {
			if (commentPage.comments == null)
				commentPage.comments = new ArrayList<>();
			if (refresh) {
				// Refresh drops every comment, then re-adds the hot ones and resets hotCount to
				// their count, so regular comments again start right after them.
				commentPage.comments.clear();
				commentPage.comments.addAll(moreComments.getHot_comment_list());
				commentPage.adapter.hotCount = moreComments
						.getHot_comment_list().size();
			}
			// An empty page ends here; on refresh the adapter is notified so the hot comments
			// cleared and re-added are redrawn.
			if (moreComments.getComment_list().size() == 0) {
				if (refresh)
					commentPage.adapter.notifyDataSetChanged();
				commentPage.refreshLayout.setRefreshing(false);
				// Returning here skips the append and the final setRefreshing call, which is why
				// the indicator is stopped just above.
				return;
			}
			// Appended at the end: on load-more the new page follows the earlier pages; on refresh
			// it follows the fresh hot block.
			commentPage.comments.addAll(moreComments.getComment_list());
			commentPage.adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showText(AppApplication.getInstance().getString(R.string.circledetailactivity_fail));
		}
		// Reached after a successful append or a bad response, so the indicator stops in both
		// cases.
		commentPage.refreshLayout.setRefreshing(false);
	}

}
