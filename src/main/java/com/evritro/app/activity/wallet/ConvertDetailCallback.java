/*
 * Turns one HTTP reply for the exchange-detail list into list content on the ConvertDetail screen
 * it was built for, writing straight into that activity's items, adapter, listView, pageIndex and
 * page state. A callback made with refresh true replaces the list. Any other callback appends the
 * parsed page to it. Each reply first stops the pull-to-refresh spinner, then sets the page state
 * from the outcome.
 */
package com.evritro.app.activity.wallet;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.WalletExchangeAdapter;
import com.evritro.app.bean.WalletExchangeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换明细: exchangedetails.php {error, res: [WalletExchangeItem]}; refresh 为 true 时替换列表，否则追加下一页
 */
class ConvertDetailCallback extends RequestCallBack<String> {

    final ConvertDetail activity;
    final boolean       refresh;

    ConvertDetailCallback(ConvertDetail activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        activity.showPageState(activity.STATE_LOADING, null);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        activity.swipeRefreshLayout.setRefreshing(false);
        List<WalletExchangeItem> page = null;
        try {
            JSONObject root = JSONObject.parseObject(response.result);
            // The error code must be the string "0". Any other value leaves page null, and so does
            // a parse or missing-array exception caught below, so both end in the error state.
            if ("0".equals(root.getString("error"))) {
                page = root.getJSONArray("res").toJavaList(WalletExchangeItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page == null) {
            activity.showPageState(activity.STATE_ERROR, null);
            return;
        }
        // A new list is made only on refresh or first load. For example, a non-refresh reply of 10
        // rows on 10 held rows leaves 20.
        if (refresh || activity.items == null) {
            activity.items = new ArrayList<WalletExchangeItem>();
        }
        activity.items.addAll(page);
        if (activity.adapter == null) {
            activity.adapter = new WalletExchangeAdapter(activity.items, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            // The adapter is pointed at the activity's current list, because a refresh has just
            // replaced that list instance.
            activity.adapter.items = activity.items;
            activity.adapter.notifyDataSetChanged();
        }
        // A successful reply that leaves the merged list empty shows the text-error state with its
        // message instead of the list.
        activity.showPageState(activity.items.isEmpty() ? activity.STATE_ERROR_TEXT : activity.STATE_SUCCESS,
                activity.items.isEmpty() ? "暂无兑换明细" : null);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.showPageState(activity.STATE_ERROR, null);
        // Only a failed non-refresh load lowers pageIndex by one. A failed refresh leaves it as it
        // was.
        if (!refresh) activity.pageIndex--;
    }
}
