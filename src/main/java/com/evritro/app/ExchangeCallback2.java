/*
 * Handles the reply to an exchange request made from PraiseActivity, driving that activity's
 * progress indicator and its canExchange and isExchanging flags.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.FormBean;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;

class ExchangeCallback2 extends RequestCallBack<String> {
    final PraiseActivity activity;

    ExchangeCallback2(PraiseActivity praiseactivity) {
        activity = praiseactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // On failure the progress indicator closes first, then the network error text shows and
        // isExchanging is reset to false.
        activity.dismissProgress();
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
        activity.isExchanging = false;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        FormBean obj;
        activity.dismissProgress();
        DialogUtils.dismissDialog();
        // Any parse exception is caught and turned into a null bean, which takes the data-error
        // branch below.
        try {
            obj = JSONObject.parseObject(responseInfo.result, FormBean.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            obj = null;
        }
        if (obj != null) {
            // A parsed bean shows the text held in its integral data and sets canExchange to
            // false.
            ToastUtil.makeText(obj.getIntegral().getData());
            activity.canExchange = false;
        } else {
            ToastUtil.showText(activity.getResources().getString(R.string.mallcashdetailactivity_dataerror));
        }
        // isExchanging is set to true on every success reply, whether the bean parsed or not.
        activity.isExchanging = true;
    }

}
