/*
 * Handles the response to one forum-list page request made by ForumListFragment, updating the
 * fragment's page state, the host's progress indicator and the list rows. When the request starts,
 * it shows the loading state and replaces the top-bar refresh button with the progress bar.
 * Failure and success both swap them back and stop the pull-to-refresh spinner. A successful body
 * is parsed with fastjson into ForumList. When its error code is "0" and its list is non-empty,
 * the entries go into the fragment's dataList, which the adapter reads directly.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.ForumAdapter;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.bean.ForumList;

import java.util.ArrayList;

class ForumListCallback extends RequestCallBack<String> {

	final ForumListFragment owner;
	/**
	 * When true, a successful response replaces the rows already loaded instead of appending after
	 * them.
	 */
	final boolean refresh;

	ForumListCallback(ForumListFragment owner, boolean refresh){
		super();
		this.owner = owner;
		this.refresh = refresh;
	}

	@Override
	public void onStart() {
		// Every callback toggles the host's refreshTopBar and progressBar, so the host must be a
		// MainActivity.
		owner.showPageState(2, null);
		owner. mainActivity.refreshTopBar.setVisibility(View.INVISIBLE);
		owner.mainActivity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		owner.showPageState(0, "没有可用网络");
		owner.refreshLayout.setRefreshing(false);
		// 隐藏进度条
		owner.mainActivity.refreshTopBar.setVisibility(View.VISIBLE);
		owner.mainActivity.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String result = arg0.result;
		// 转换为实体类
		ForumList forumList = null;
		// A parse exception leaves forumList null, which sends control to the data-error branch
		// below.
		try {
			forumList = JSONObject.parseObject(result, ForumList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 隐藏进度条
		owner.mainActivity.refreshTopBar.setVisibility(View.VISIBLE);
		owner.mainActivity.progressBar.setVisibility(View.INVISIBLE);
		if (forumList == null) {
			owner.showPageState(1, "数据错误,请稍后重试");
		} else {
			// Error "0" with a missing or empty list counts as no more data. The message shown
			// depends on whether any rows were loaded before.
			if ("0".equals(forumList.getError())
					&& forumList.getNewsList() != null
					&& forumList.getNewsList().size() != 0) {
				if (owner.dataList == null) {
					owner.dataList = new ArrayList<ForumEntity>();
				}
				if (refresh) {
					owner.dataList.clear();
				}
				owner.dataList.addAll(forumList.getNewsList());
				if (owner.adapter == null) {
					// The adapter is built once over the fragment's own dataList, so later pages
					// only mutate that list and call notifyDataSetChanged.
					owner.adapter = new ForumAdapter(owner.dataList, owner.activity);
					owner.listView.setAdapter(owner.adapter);
				} else {
					owner.adapter.notifyDataSetChanged();
				}

			} else {
				if (owner.dataList == null || owner.dataList.size() == 0) {
					owner.showPageState(1, "还没有人发帖哦");
				} else {
					owner.showPageState(1,
							"已经没有数据了");
				}
			}
		}
		owner.refreshLayout.setRefreshing(false);
	}

}
