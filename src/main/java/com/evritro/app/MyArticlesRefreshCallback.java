/*
 * Handles pull-to-refresh and load-more replies for the thread list, merging the returned threads
 * into the activity's list and adapter. Both failure and success end by clearing isLoadMore and
 * stopping the refresh spinner, so the next request starts from a clean state.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.ForumListAdapter;
import com.evritro.app.bean.ForumList;

class MyArticlesRefreshCallback extends RequestCallBack<String> {

    final MyArcriesActivity activity;

    MyArticlesRefreshCallback(MyArcriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.isLoadMore = false;
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ForumList list = null;
        try {
            list = JSONObject.parseObject(responseInfo.result,
                    ForumList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && "0".equals(list.getError())) {
            // An empty or missing page leaves the current list untouched, so a refresh that
            // returns nothing does not blank the screen.
            if (list.getNewsList() != null && list.getNewsList().size() != 0) {
                if (activity.threadList == null) {
                    activity.threadList = list.getNewsList();
                } else {
                    // A refresh (isLoadMore false) replaces the contents, while load-more appends;
                    // for example, 20 shown threads plus a page of 10 gives 30.
                    if (!activity.isLoadMore) {
                        // Cleared in place rather than reassigned so an existing adapter keeps
                        // pointing at the same list.
                        activity.threadList.clear();
                    }
                    activity.threadList.addAll(list.getNewsList());
                }
                // The adapter may not exist yet if the first load failed, so it is created and
                // bound here.
                if (activity.adapter == null) {
                    activity.adapter = new ForumListAdapter(
                            activity.threadList, activity.currentActivity,
                            activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        activity.isLoadMore = false;
        activity.refreshLayout.setRefreshing(false);
    }
}
