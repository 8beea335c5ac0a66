/*
 * Callback for the request that clears the favorites shown in UserShareActivity. A failure shows a
 * toast with the failure icon. A success shows one with the success icon, empties the activity's
 * item list and refreshes its adapter.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

class ClearFavoritesCallback2 extends RequestCallBack<String> {
    final UserShareActivity activity;

    ClearFavoritesCallback2(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ToastUtil.makeText(R.drawable.handle_fail, "\u6e05\u7a7a\u5931\u8d25");
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        ToastUtil.makeText(R.drawable.handle_success, "\u6e05\u7a7a\u6210\u529f");
        if (activity.items != null) {
            activity.items.clear();
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
            // Page state 4 with a fixed message is set only when an adapter exists; with no
            // adapter the list is just emptied.
            activity.showPageState(4, "\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u4efb\u4f55\u6587\u7ae0", null);
        }
    }
}
