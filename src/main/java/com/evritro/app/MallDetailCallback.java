/*
 * Same request flow as the cash-detail callback, but for MallDetailActivity. Here the no-data
 * layout is hidden only once parsed data with error code "0" arrives. On a data error the layout
 * stays and a wait message is toasted.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.util.ToastUtil;

class MallDetailCallback extends RequestCallBack<String> {

    MallDetailCallback(MallDetailActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
        activity.showNoDataLayout(true);
    }

    public void onFailure(HttpException arg0, String arg1) {
        activity.showNoDataLayout(false);
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            activity.mallDetail = JSONObject.parseObject(responseInfo.result, MallDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.mallDetail == null || !activity.mallDetail.getError().equals("0")) {
            ToastUtil.showText(activity.getResources().getString(R.string.malldetailactivity_datawait));
        } else {
            // The no-data view is hidden before showInfo draws the first goods entry. get(0) needs
            // getGoodsShow to hold at least one item.
            activity.hideNoData();
            activity.showInfo((MallDetailShow) activity.mallDetail.getGoodsShow().get(0));
        }
    }

    private final MallDetailActivity activity;
}
