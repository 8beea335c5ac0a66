/*
 * Loads the share and hot-comment data for a NewsDetailFragment and binds the hot comments to the
 * fragment's commentList. A loading indicator is shown when the request starts and is hidden on
 * failure or after a successful parse. The adapter gets its handler from the host activity.
 */
package com.evritro.app.detail;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ShareGridBean;
import com.evritro.app.callback.HandlerProvider;

class CommentListCallback extends
		RequestCallBack<String>{
	final NewsDetailFragment detail;

	CommentListCallback(NewsDetailFragment fragment)
	{
		this.detail=fragment;
	}

		@Override
		public void onFailure(HttpException error, String msg) {
			detail.hideLoading();
		}

		@Override
		public void onStart() {
			detail.showLoading();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			try {
				// If parsing throws, the exception is only printed and shareBean keeps whatever
				// value it held before.
				detail.shareBean = JSONObject.parseObject(responseInfo.result,
						ShareGridBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Guide-soft entries skip the rest of this method, including hideLoading.
			if (detail.newsEntity != null && !detail.newsEntity.isGuideSoft()) {
				detail.hideLoading();
				if (detail.shareBean != null && detail.shareBean.getError().equals("0")) {
					if (detail.shareBean.getHotcommentList() != null) {
						// Appends one blank Comment, so the adapter receives one more row than the
						// server sent.
						detail.shareBean.getHotcommentList().add(
								new Comment());
						// The host activity must implement HandlerProvider, or this cast throws
						// ClassCastException.
						detail.commentDialog = new CommentAdapter(
								detail.shareBean.getHotcommentList(), detail.hostActivity,
								((HandlerProvider) detail.hostActivity).getHandler());
						detail.commentDialog.hotCount = -1;
						detail.commentDialog.hideReply = true;
						detail.commentList.setAdapter(detail.commentDialog);
					}
				}
			}
		}
	}
