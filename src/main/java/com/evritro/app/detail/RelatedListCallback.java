/*
 * Fetches articles related to the current one and lists them under the article. Only a non-empty
 * result makes relatedLayout visible and gives relatedList an adapter. An empty response, a failed
 * parse or a failed request leaves the layout as it was.
 */
package com.evritro.app.detail;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.RelatedAdapter;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsList;
import com.evritro.app.util.ScreenUtils;

class RelatedListCallback extends
		RequestCallBack<String> {
	final NewsDetailFragment detail;

	RelatedListCallback(NewsDetailFragment fragment)
	{
		this.detail=fragment;
	}
		@Override
		public void onStart() {

		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			JsonResult temp = JsonResult.parseJsonObject(result);
			NewsList rec = NewsList.parseJsonObject(temp);
			if (rec != null && rec.getNewsList() != null
					&& rec.getNewsList().size() > 0) {
				// newsContent must be non-null here, or this line throws. The list is stored on it
				// so that the adapter reads it back from there.
				detail.newsContent.setNew_list(rec
						.getNewsList());
				detail.relatedLayout.setVisibility(View.VISIBLE);
				RelatedAdapter adapter = new RelatedAdapter(
						detail.newsContent.getNew_list(),
						detail.hostActivity);
				detail.relatedList.setAdapter(adapter);
				// Sizes the list to fit all its rows, passing 150 to the helper.
				ScreenUtils
						.setListViewHeightBasedOnChildren(
								detail.relatedList, 150);
			}
		}

	}
