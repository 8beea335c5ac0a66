/*
 * Handles the reply to a request that empties SaveActivity1's favourites: failure shows an error
 * toast, and success shows a success toast, empties the item list and refreshes the list view.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

class ClearFavoritesCallback extends RequestCallBack<String> {
    final SaveActivity1 activity;

    ClearFavoritesCallback(SaveActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtil.makeText(R.drawable.handle_fail, "清空失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        ToastUtil.makeText(R.drawable.handle_success, "清空成功");
        // Items are cleared even when no adapter exists yet; the refresh and the empty page state
        // 4 happen only if there is an adapter.
        if (activity.items != null)
            activity.items.clear();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
            activity.showPageState(4,"您还没有收藏任何文章",null);
        }

    }
}
