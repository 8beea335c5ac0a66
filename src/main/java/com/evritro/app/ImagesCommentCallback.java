/*
 * Applies one page of comments to ImagesCommentActivity. onStart hides the hint and, for a
 * load-more, shows the footer loading view. Success appends the parsed comments, clearing the list
 * first on refresh, then updates the adapter, the count label and both indicators. Failure shows a
 * retry hint and steps pageIndex back.
 */
package com.evritro.app;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.CommmentList;
import com.evritro.app.util.LogUtils;

/**
 * 评论列表回调
 */
class ImagesCommentCallback extends RequestCallBack<String> {
	final ImagesCommentActivity activity;
	final boolean refresh;
	// 是否刷新，false加载更多
	ImagesCommentCallback(final ImagesCommentActivity act,boolean refresh) {
		activity = act;
		this.refresh=refresh;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A refresh relies on refreshLayout's indicator instead, and every outcome below turns
		// that indicator off.
		if (!refresh) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		activity.hintText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
		// Every failure stops both indicators and shows the refresh text. For a load-more,
		// pageIndex 3 becomes 2, while page 1 is never lowered.
		activity.refreshLayout.setRefreshing(false);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.hintText.setVisibility(View.VISIBLE);
		activity.hintText.setText(activity.getResources().getString(
				R.string.detail_refresh));
		// The first load also comes with refresh false, on page 1.
		if (!refresh && activity.pageIndex > 1) activity.pageIndex--;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		LogUtils.log("arg0.result===" + arg0.result);
		JsonResult jr = JsonResult.parseJsonObject(arg0.result);
		if (jr.noError()) {
			CommmentList list = null;
			try {
				// A data string that fastjson cannot map is logged and leaves list null. The list
				// is then left alone, but the count label and indicators are still updated below.
				list = JSONObject.parseObject(jr.getData(), CommmentList.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (list != null) {
				// On refresh the old items are dropped first, so the list holds only this reply's
				// comments.
				if (refresh) {
					activity.commentList.clear();
				}
				activity.commentList.addAll(list.getComment_list());
				// A refresh that returns no comments empties the list and shows the no-comment
				// hint. A load-more that returns none keeps the existing items and shows the hint
				// only if the list was already empty.
				if (activity.commentList.size() == 0) {
					activity.hintText.setVisibility(View.VISIBLE);
					activity.hintText.setText(activity
							.getString(R.string.detail_no_comment));
				}
				// An empty page is treated as the end of data: the count and indicators are
				// updated, and the adapter is notified in case a refresh cleared the list.
				if (list.getComment_list().size() == 0) {
					activity.commentAdapter.notifyDataSetChanged();
					activity.commentCountText.setText(String
							.valueOf(activity.commentList.size()));
					activity.refreshLayout.setRefreshing(false);
					activity.loadingView.setVisibility(View.INVISIBLE);
					return;
				}

				activity.commentAdapter.notifyDataSetChanged();
			}
			activity.commentCountText.setText(String
					.valueOf(activity.commentList.size()));
			activity.refreshLayout.setRefreshing(false);
			activity.loadingView.setVisibility(View.INVISIBLE);
		} else {
			// On a server error the refresh and loading indicators are stopped.
			activity.refreshLayout.setRefreshing(false);
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.hintText.setVisibility(View.VISIBLE);
			activity.hintText.setText(jr.getMessage());
		}

	}

	
}
