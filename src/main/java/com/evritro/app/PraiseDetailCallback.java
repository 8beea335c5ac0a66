/*
 * Loads the detail of a praise item. Progress is shown on start; failure hides it and shows a
 * network toast. On success the no-data layout is hidden and the reply is parsed into the
 * activity's mallDetail. With error "0" the first goods entry is passed to showDetail; otherwise a
 * data error toast is shown.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.util.ToastUtil;

class PraiseDetailCallback extends RequestCallBack<String> {

    final PraiseActivity activity;

    PraiseDetailCallback(PraiseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(true);
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.showProgress(false);

        ToastUtil.showText(activity.getResources().getString(
                R.string.advertorialdetailsactivity_network));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideNoDataLayout();
        try {
            // Kept on the activity so later actions can read the loaded detail.
            activity.mallDetail = JSONObject.parseObject(
                    responseInfo.result, MallDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.mallDetail != null && activity.mallDetail.getError().equals("0")) {
            // Only the first entry of goodsShow is displayed.
            MallDetailShow detailshow = activity.mallDetail.getGoodsShow()
                    .get(0);
            activity.showDetail(detailshow);
        } else {
            ToastUtil.showText(activity.getResources().getString(
                    R.string.mallcashdetailactivity_dataerror));
        }
    }

}
