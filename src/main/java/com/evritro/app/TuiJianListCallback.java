/*
 * Loads one page of recommended articles into TuiJianListActivity's list. Before the request the
 * activity shows page state 2. Afterward it shows state 0 on network failure, state 1 with the
 * server message on an error result, or state 4 for an empty list. When refresh is false, every
 * non-success path decrements pageIndex; for example, a failed load of page 3 leaves it at 2.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.NewsListAdapter;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsList;
import com.evritro.app.util.LogUtils;

import java.util.ArrayList;

class TuiJianListCallback extends RequestCallBack<String> {
	final boolean refresh;
	final TuiJianListActivity activity;

	TuiJianListCallback(TuiJianListActivity tuiJianListActivity,
			boolean flag) {
		activity = tuiJianListActivity;
		refresh = flag;
	}

	public void onStart() {
		activity.showPageState(2, null, null);
	}

	public void onFailure(HttpException httpexception, String s) {
		activity.showPageState(0, null, null);
		if (!refresh)
			activity.pageIndex--;
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		JsonResult jsonResult = JsonResult.parseJsonObject(responseinfo.result);
		if (jsonResult.noError()) {
			NewsList newsList = null;
			try {
				// The article data is held as a string in the result's data field and is parsed a
				// second time here.
				newsList = JSONObject.parseObject(
						jsonResult.getData(), NewsList.class);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.log((new StringBuilder(
						"e.getMessage()-----")).append(e.getMessage()).toString());
			}
			if (newsList == null || newsList.getNewsList() == null
					|| newsList.getNewsList().size() == 0) {
				activity.showPageState(4, "您还没有推荐任何文章", null);
				if (!refresh)
					activity.pageIndex--;
			} else {
				// A refresh replaces the items, and any other load appends the new page. The
				// adapter is created with the first data and is only notified after that.
				if (activity.items == null)
					activity.items = new ArrayList<>();
				if (refresh)
					activity.items.clear();
				activity.items.addAll(newsList.getNewsList());
				if (activity.adapter == null) {
					activity.adapter = new NewsListAdapter(activity.items,
							activity.currentActivity);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				activity.updateFooterText(null);
			}
		} else {
			activity.showPageState(1, jsonResult.getMessage(), null);
			if (!refresh)
				activity.pageIndex--;
		}
	}
}
