/*
 * Fetches a mall item's praise detail. A loading view runs from start and switches to its failure
 * state with a network toast on error. The reply is parsed with fastjson into mallDetail, and only
 * error code "0" calls showDetail with the first goods entry.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.util.ToastUtil;

class MallPraiseCallback extends RequestCallBack<String> {

    MallPraiseCallback(MallPraiseActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
        activity.showLoading(true);
    }

    public void onFailure(HttpException arg0, String arg1) {
        activity.showLoading(false);
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Loading is hidden before parsing, so it is gone whether the data turns out good or bad.
        activity.hideLoading();
        try {
            activity.mallDetail = JSONObject.parseObject(responseInfo.result, MallDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.mallDetail == null || !activity.mallDetail.getError().equals("0"))
            ToastUtil.showText(activity.getResources().getString(R.string.mallcashdetailactivity_dataerror));
        else
            activity.showDetail((MallDetailShow) activity.mallDetail.getGoodsShow().get(0));
    }

    private final MallPraiseActivity activity;
}
