/*
 * Loads a mall item's cash detail. The no-data layout shows while loading and switches to its
 * failure state on a network error. The reply is parsed with fastjson into the activity's
 * mallDetail field, and only error code "0" displays the first shown-goods entry.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.util.ToastUtil;

class MallCashDetailCallback extends RequestCallBack<String> {

    MallCashDetailCallback(MallCashDetailActivity activity) {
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
        activity.hideNoDataLayout();
        // A parse failure only prints the trace, so mallDetail keeps its earlier value, which may
        // be null.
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

    private final MallCashDetailActivity activity;
}
