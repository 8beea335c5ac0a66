/*
 * Runs the article body request for a NewsDetailFragment. It shows the loading page when the
 * request starts, and on success it caches the raw response, reloads the vote state and renders
 * the parsed content. On failure it falls back to locally stored news. It writes straight into the
 * fragment's fields, so loadView must already exist.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.util.FileUtils;

class ArticleLoadCallback extends
		RequestCallBack<String> {
	final NewsDetailFragment detail;

	ArticleLoadCallback(NewsDetailFragment fragment)
	{
		this.detail=fragment;
	}

		@Override
		public void onStart() {
			detail.loadView.showLoadPage();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Does nothing once the fragment has no activity or is being removed, since there is
			// nothing left to draw into.
			if (detail.getActivity() != null
					&& !detail.isRemoving()) {
					detail.loadLocalNews();
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String d = responseInfo.result;
			if (detail.newsEntity != null) {
				// The raw response is stored under a key made from a fixed URL prefix plus the
				// article id.
				FileUtils.saveData(
						"http://api.newsapp.example/api/show.html"
								+ detail.newsEntity.getArticle_id(), d);
			}

			// 查询数据库中的点赞状态
			detail.loadVoteState();
			JsonResult temp = JsonResult.parseJsonObject(d);
			detail.newsContent = NewsContent.parseJsonObject(temp);
			// The content is shown only when parsing gave an object and getError() returns true. A
			// null result gets the generic dataerror text, and any other result shows its own
			// message.
			if (detail.newsContent != null && detail.newsContent.getError()) {
				detail.showNewsContent();
			} else {
				String message;
				if (detail.newsContent == null) {
					message = AppApplication.getInstance().getString(
							R.string.dataerror);
				} else {
					message = detail.newsContent.getMessage();
				}
				detail.loadView.showErrorPage(message);
			}
		}
	}
