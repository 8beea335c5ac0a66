/*
 * Loads one page of the user's shared news items into UserShareActivity's list. isRefresh chooses
 * between replacing the list and appending to it. A failed non-refresh load decrements
 * activity.pageIndex so the next load asks for the same page again. Page state is set through
 * activity.showPageState: 2 at the start, 0 on a network failure, 4 with a fixed message for an
 * empty page, and 1 with the server message on an error reply.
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

class ShareListCallback extends RequestCallBack<String> {
    final UserShareActivity activity;
    final boolean isRefresh;

    ShareListCallback(UserShareActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
        activity.showPageState(2, null, null);
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        activity.showPageState(0, null, null);
        if (!isRefresh) {
            activity.pageIndex--;
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        JsonResult result = JsonResult.parseJsonObject(response.result);
        if (result.noError()) {
            NewsList resultData = null;
            try {
                resultData = JSONObject.parseObject(result.getData(), NewsList.class);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("e.getMessage()-----" + e.getMessage());
            }
            // A parse failure, a missing list and an empty list are handled alike. On refresh the
            // existing items are not cleared, so refreshing when the server now returns nothing
            // keeps the old rows behind page state 4.
            if (resultData == null || resultData.getNewsList() == null || resultData.getNewsList().size() == 0) {
                activity.showPageState(4, "\u60a8\u8fd8\u6ca1\u6709\u5206\u4eab\u4efb\u4f55\u6587\u7ae0", null);
                if (!isRefresh) {
                    activity.pageIndex--;
                    return;
                }
                return;
            } else {
                // The list is created lazily for the first page, and on refresh it is cleared
                // before the new page is appended, so a refreshed page 1 replaces the rows rather
                // than duplicating them.
                if (activity.items == null) {
                    activity.items = new ArrayList<>();
                }
                if (isRefresh) {
                    activity.items.clear();
                }
                activity.items.addAll(resultData.getNewsList());
                // The adapter is built once around the same list object, so later pages only need
                // notifyDataSetChanged.
                if (activity.adapter == null) {
                    activity.adapter = new NewsListAdapter(activity.items, activity.currentActivity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateFooterText(null);
                return;
            }
        }
        // Reached only when JsonResult reports an error.
        activity.showPageState(1, result.getMessage(), null);
        if (!isRefresh) {
            activity.pageIndex--;
        }
    }
}
