/*
 * Handles one page of forum posts for CircleActivity: a pull-to-refresh replaces the list, while a
 * page load appends to it. A reply with error "0" and a non-empty post list is merged into the
 * activity's forumList. The list and the ForumAdapter are created on first use; after that the
 * adapter is only notified. Any other reply shows status 1 with a message that depends on whether
 * posts are already shown.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.ForumAdapter;
import com.evritro.app.bean.ForumList;

import java.util.ArrayList;

// BBS数据请求处理
class CircleForumCallback extends RequestCallBack<String> {
    final CircleActivity activity;
    final boolean isPullToRefresh;

    CircleForumCallback(CircleActivity circleActivity, boolean bool) {
        activity = circleActivity;
        isPullToRefresh = bool;
    }

    @Override
    public void onStart() {
        activity.showStatus(2, "");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.showStatus(0, "");
        activity.swipeRefreshLayout.setRefreshing(false);
        // Only a load-more failure decrements page; a failed refresh leaves the counter as it is.
        if (!isPullToRefresh) activity.page--;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ForumList listObj = null;
        try {
            listObj = JSONObject.parseObject(responseInfo.result, ForumList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty page is handled like a failed parse: page is not stepped back here, and status
        // 1 is shown with the message chosen below.
        if (listObj != null && "0".equals(listObj.getError()) && listObj.getNewsList() != null && listObj.getNewsList().size() != 0) {
            if (activity.forumList == null) {
                activity.forumList = new ArrayList<>();
            }
            if (isPullToRefresh) {
                activity.forumList.clear();
            }

            activity.forumList.addAll(listObj.getNewsList());
            if (activity.forumAdapter == null) {
                activity.forumAdapter = new ForumAdapter(activity.forumList, activity.currentActivity);
                activity.listView.setAdapter(activity.forumAdapter);
            } else {
                activity.forumAdapter.notifyDataSetChanged();
            }
        } else {
            if (activity.forumList == null || activity.forumList.size() == 0) {
                activity.showStatus(1, "\u8fd8\u6ca1\u6709\u4eba\u53d1\u5e16\u54e6");
            } else {
                activity.showStatus(1, "\u6570\u636e\u89e3\u6790\u9519\u8bef");
            }
        }

        // The refresh spinner is stopped on every success path, including empty or unparsable
        // replies.
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
