/*
 * Applies a goods-list response to a MallFragment2. It drives the loading and no-network panel
 * only when given a root view, stops the refresh spinner, and appends the parsed goods to the
 * fragment's list, or replaces them on refresh.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.MallBean;

class GoodsListCallback2 extends RequestCallBack<String> {
    final MallFragment2 owner;
    /**
     * Null for pull-to-refresh and scroll paging, which keeps the loading panel hidden for those
     * loads.
     */
    final View rootView;
    final boolean isRefresh;

    GoodsListCallback2(MallFragment2 owner, View rootView, boolean isRefresh) {
        this.owner = owner;
        this.rootView = rootView;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
        this.owner.updateLoadingState(true, this.rootView);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.owner.updateLoadingState(false, this.rootView);
        this.owner.refreshLayout.setRefreshing(false);
        // Undoes the page increment made before a scroll load, so the next scroll retries that
        // page: a failed page 3 goes back to 2.
        if (!this.isRefresh) this.owner.page--;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.owner.refreshLayout.setRefreshing(false);
        if(this.rootView != null) {
            this.owner.hideNoData();
        }

        MallBean bean = null;

        try {
            bean = JSONObject.parseObject(responseInfo.result, MallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(bean != null && bean.getError().equals("0")) {
            if(this.isRefresh) {
                this.owner.goodsList.clear();
            }

            this.owner.goodsList.addAll(bean.getGoodsList());
            this.owner.adapter.notifyDataSetChanged();
        } else {
            // With a null root view, a failed parse or a non-"0" error code shows nothing.
            this.owner.updateLoadingState(false, this.rootView);
        }

    }
    
    
}
