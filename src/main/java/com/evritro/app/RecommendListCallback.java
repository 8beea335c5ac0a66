/*
 * Loads a page of recommended articles into RecommendActivity. The refresh flag chooses between
 * replacing the list and appending to it. On a non-refresh load, any failure, error code or empty
 * page steps pageIndex back by one. The list and the adapter are created on the first non-empty
 * page and reused afterwards. showPageState is called with 1 and an error text, with 2 on start,
 * and with 4 and the empty-page texts.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.NewsListAdapter;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsList;

import java.util.ArrayList;

class RecommendListCallback extends RequestCallBack<String> {
    final RecommendActivity activity;
    /**
     * When true, the items are cleared before the new page is added; when false, the page is
     * appended and every unsuccessful outcome decrements pageIndex.
     */
    final boolean refresh;

    RecommendListCallback(RecommendActivity recommendactivity, boolean flag) {
        activity = recommendactivity;
        refresh = flag;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        activity.showPageState(1, activity.getString(R.string.net_error), null);
        // A failed "load more" must not advance the page
        if (!refresh) {
            activity.pageIndex = activity.pageIndex - 1;
        }
    }

    @Override
    public void onStart() {
        activity.showPageState(2, null, null);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // noError() gates everything; a reply with an error code shows its message with state 1.
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        if (result.noError()) {
            NewsList list;
            try {
                // A parse exception leaves list null, which is then handled the same way as an
                // empty page.
                list = JSONObject.parseObject(result.getData(), NewsList.class);
            } catch (Exception exception) {
                exception.printStackTrace();
                list = null;
            }
            // Example: with 10 items shown, a refresh that returns 5 leaves 5 items, while a
            // load-more that returns 5 leaves 15.
            if (list != null && list.getNewsList() != null && list.getNewsList().size() != 0) {
                if (activity.items == null) {
                    activity.items = new ArrayList<>();
                }
                if (refresh) {
                    activity.items.clear();
                }
                activity.items.addAll(list.getNewsList());
                // The adapter is built on the first non-empty page and bound to listView once;
                // later pages only notify it.
                if (activity.adapter == null) {
                    activity.adapter = new NewsListAdapter(activity.items, activity.currentActivity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                // The early return skips the empty-state handling below.
                activity.updateFooterText(null);
                return;
            }
            // Reached for a null, unparsable or zero-length list, on refresh and load-more alike.
            activity.showPageState(4, "\u60a8\u8fd8\u6ca1\u6709\u63a8\u8350\u4efb\u4f55\u6587\u7ae0", "\u6bcf\u6b21\u63a8\u8350\u6587\u7ae0\u90fd\u4f1a\u83b7\u5f97\u4e50\u8c46\u5956\u52b1\u54e6");
            if (!refresh) {
                activity.pageIndex = activity.pageIndex - 1;
            }
        } else {
            // Error replies show the server message; for example, a load-more with pageIndex 3
            // leaves it at 2.
            activity.showPageState(1, result.getMessage(), null);
            if (!refresh) {
                activity.pageIndex = activity.pageIndex - 1;
            }
        }
    }
}
