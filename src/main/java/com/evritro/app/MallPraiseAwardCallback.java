/*
 * Handles the reply to a mall award submission. Start shows progress, and both failure and success
 * clear isSubmitting so another submission can be made. A parsed reply with error "0" clears
 * addressRequired, relabels the confirm text and shows the result dialog; otherwise the server
 * message is shown.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.FormBean;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;

class MallPraiseAwardCallback extends RequestCallBack<String> {

    final MallPraiseActivity activity;

    MallPraiseAwardCallback(MallPraiseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(false);
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.dismissProgress();
        ToastUtil.showText(activity.getResources().getString(
                R.string.advertorialdetailsactivity_network));
        activity.isSubmitting = false;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Cleared before parsing so a malformed reply does not leave submissions blocked.
        activity.isSubmitting = false;
        DialogUtils.dismissDialog();
        activity.dismissProgress();
        FormBean bean = null;
        try {
            // Any parse exception leaves bean null, which skips both the result dialog and the
            // message toast.
            bean = JSONObject.parseObject(responseInfo.result,
                    FormBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && bean.getError().equals("0")) {
            activity.addressRequired = false;
            activity.exOkText
                    .setText(activity.getResources()
                            .getString(R.string.malldetailactivity_goonaward));
            activity.showResultDialog();
        } else {
            if (bean != null)
                ToastUtil.makeText(bean.getMsg());
        }
    }
}
