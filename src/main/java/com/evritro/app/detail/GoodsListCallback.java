/*
 * Handles the HTTP result of one goods-list page request for GoodsListFragment, and writes
 * straight into that fragment's page counter, list, adapter and refresh layout. The view is
 * non-null only for the first load and for the reload tap, so only those requests drive the
 * loading and no-network panel. isRefresh decides whether a good response replaces the list or
 * extends it.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.MallBean;
import com.evritro.app.util.ToastUtil;

class GoodsListCallback extends RequestCallBack<String> {

    final GoodsListFragment owner;
    final View view;
    final boolean isRefresh;

    GoodsListCallback(GoodsListFragment owner, View view, boolean isRefresh) {
        this.owner = owner;
        this.view = view;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
        owner.showLoadingState(true, view);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.showLoadingState(false, view);
        // The toast is shown on every failure, whether or not a view was given.
        ToastUtil.showText(AppApplication.getInstance()
                .getString(R.string.advertorialdetailsactivity_network));
        owner.refreshLayout.setRefreshing(false);
        // A failed next page is asked for again at the next scroll to the end.
        if (!isRefresh) owner.page--;
    }

    @Override
    public void onSuccess(
            ResponseInfo<String> responseInfo) {

        owner.refreshLayout.setRefreshing(false);
        // The no-data panel is hidden only for requests that showed it.
        if (view != null)
            owner.hideNoData();
        MallBean mall = null;
        try {
            mall = JSONObject.parseObject(responseInfo.result,
                    MallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a response whose error field is "0" changes the list. A refresh clears it first, so
        // page 0 replaces the old rows, while a later page is appended to them.
        if (mall != null && mall.getError().equals("0")) {
            if (isRefresh) owner.goodsList.clear();
            owner.goodsList.addAll(mall.getGoodsList());
            owner.adapter.notifyDataSetChanged();
        }
    }
}
