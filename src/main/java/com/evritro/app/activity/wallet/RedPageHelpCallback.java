/*
 * Loads the red-packet help list into RedPageHelp. The whole reply is parsed as a
 * HelpQuestionList, and a good reply replaces the list, adapter and page state. Any bad reply or
 * network failure shows the error state.
 */
package com.evritro.app.activity.wallet;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.HelpListAdapter;
import com.evritro.app.bean.HelpQuestionList;

/**
 * 红包帮助: helpful.php {error, data: [HelpQuestion]}，只有一页
 */
class RedPageHelpCallback extends RequestCallBack<String> {

    final RedPageHelp activity;
    final boolean     refresh;

    RedPageHelpCallback(RedPageHelp activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        activity.showPageState(activity.STATE_LOADING, null);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // The refresh spinner stops first, whatever the outcome.
        activity.swipeRefreshLayout.setRefreshing(false);
        HelpQuestionList list = null;
        try {
            list = JSONObject.parseObject(response.result, HelpQuestionList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure, any error other than "0", or null data all give the error state.
        if (list == null || !"0".equals(list.getError()) || list.getData() == null) {
            activity.showPageState(activity.STATE_ERROR, null);
            return;
        }
        // The list is replaced, not merged, and a new adapter is built on each success, so earlier
        // rows are dropped.
        activity.items = list.getData();
        activity.adapter = new HelpListAdapter(activity.items, activity);
        activity.listView.setAdapter(activity.adapter);
        // A non-null but empty list still shows the success state.
        activity.showPageState(activity.STATE_SUCCESS, null);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.showPageState(activity.STATE_ERROR, null);
    }
}
