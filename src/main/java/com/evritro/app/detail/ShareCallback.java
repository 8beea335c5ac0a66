/*
 * Loads a thread's share data and fills three parts of ForumDetailFragment from it: the sharer
 * grid, the share count and the hot-comment list. Hot comments are hidden while the request runs
 * and shown again whatever the outcome. noShareText shows on a failed request, an unparsable or
 * error reply, or an empty share list.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.CommentAdapter2;
import com.evritro.app.adapter.ShareGridAdapter;
import com.evritro.app.bean.ShareGridBean;
import com.evritro.app.callback.HandlerProvider;

/**
 * The thread's share info (article_share.php, a ShareGridBean): who shared it, how many, and its
 * hot replies, shown under the thread.
 */
class ShareCallback extends RequestCallBack<String> {
	final ForumDetailFragment fragment;

	ShareCallback(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.hideHotComments();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.showHotComments();
		fragment.noShareText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// A parse exception leaves shareBean as it was, and the check below then treats null
			// or a non-"0" error as having no share data.
			fragment.shareBean = JSONObject.parseObject(responseInfo.result, ShareGridBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.showHotComments();
		if (fragment.shareBean == null || !"0".equals(fragment.shareBean.getError())) {
			fragment.noShareText.setVisibility(View.VISIBLE);
			return;
		}
		if (fragment.shareBean.getShare_list() == null || fragment.shareBean.getShare_list().size() == 0) {
			fragment.noShareText.setVisibility(View.VISIBLE);
		} else {
			fragment.noShareText.setVisibility(View.GONE);
			fragment.shareAdapter = new ShareGridAdapter(fragment.hostActivity, fragment.shareBean.getShare_list());
			fragment.shareGrid.setAdapter(fragment.shareAdapter);
		}
		// The count and the hot comments are filled even when the share list is empty; only an
		// error reply returns early.
		fragment.peopleCountText.setText(fragment.shareBean.getShare_num());
		fragment.commentAdapter = new CommentAdapter2(fragment.shareBean.getHotcommentList(), fragment.hostActivity,
				((HandlerProvider) fragment.hostActivity).getHandler());
		fragment.commentAdapter.hotCount = fragment.shareBean.getHotcommentList().size();
		fragment.hotCommentList.setAdapter(fragment.commentAdapter);
	}
}
