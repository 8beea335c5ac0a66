/*
 * Receives the result of a gold exchange request for CashExGoodsActivity, showing progress at
 * start and hiding it on every outcome. The reply is parsed with fastjson into a FormBean. Only
 * when error is "0" and at least one Exchange entry is present does the activity show its success
 * dialog. In that case the user's gold is replaced by the first entry's gold_count and saved to
 * the "useInfo" preferences.
 */
package com.evritro.app;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.Exchange;
import com.evritro.app.bean.FormBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

// 金币兑换商品
class CashExGoodsCallback extends RequestCallBack<String> {
    final CashExGoodsActivity activity;

    CashExGoodsCallback(CashExGoodsActivity cashExGoodsActivity) {
        activity = cashExGoodsActivity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        activity.hideKeyboard();
        DialogUtils.dismissDialog();
        FormBean myTask = null;
        // A reply that fails to parse leaves myTask null, which falls to the else branch and shows
        // no toast.
        try {
            myTask = JSONObject.parseObject(responseInfo.result, FormBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (myTask != null && myTask.getError().equals("0") && myTask.getExchange() != null && myTask.getExchange().size() != 0) {
            activity.showSuccessDialog();
            // 更新用户信息
            UserInfos userInfos = AppApplication.getInstance().getUserInfo();
            userInfos.setGold(((Exchange) myTask.getExchange().get(0)).getGold_count());
            UserInfoStore.saveUserInfo(activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE), userInfos, null, false);
        } else {
            // An error reply, or a success reply with an empty exchange list, shows the server's
            // msg as a toast.
            if (myTask != null) {
                ToastUtil.makeText(myTask.getMsg());
            }
        }
    }
}
