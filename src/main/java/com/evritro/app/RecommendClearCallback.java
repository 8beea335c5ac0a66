/*
 * Handles the reply to a clear request on RecommendActivity. Success empties the item list,
 * refreshes the adapter and shows the empty page state; failure only shows a toast.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

class RecommendClearCallback extends RequestCallBack<String> {
    final RecommendActivity activity;

    RecommendClearCallback(RecommendActivity recommendactivity) {
        activity = recommendactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        ToastUtil.makeText(R.drawable.handle_fail, "\u6e05\u7a7a\u5931\u8d25");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Any HTTP success counts here: the response body is never read, so the list is cleared
        // whatever the server put in it.
        ToastUtil.makeText(R.drawable.handle_success, (new StringBuilder()).append("").append("\u6e05\u7a7a").append("\u6210\u529f").toString());
        if (activity.items != null) {
            activity.items.clear();
        }
        // The empty state (code 4) is shown only when an adapter exists; with no adapter the list
        // is cleared without any page change.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
            activity.showPageState(4, "\u60a8\u8fd8\u6ca1\u6709\u63a8\u8350\u4efb\u4f55\u6587\u7ae0", "\u6bcf\u6b21\u63a8\u8350\u6587\u7ae0\u90fd\u4f1a\u83b7\u5f97\u4e50\u8c46\u5956\u52b1\u54e6");
        }
    }
}
