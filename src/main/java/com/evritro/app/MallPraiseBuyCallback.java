/*
 * Handles the reply to a mall exchange request and keeps the parsed PraiseBean on the activity. On
 * error "0" the user's gold is updated in memory, shown in the page header and persisted, and the
 * succeed flag chooses which exchange dialog follows. Server errors show the server message,
 * unparseable replies show the network toast, and progress is dismissed on every success path.
 */
package com.evritro.app;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.PraiseBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.util.ToastUtil;

class MallPraiseBuyCallback extends RequestCallBack<String> {

    final MallPraiseActivity activity;

    MallPraiseBuyCallback(MallPraiseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(true);
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtil.showText(activity.getResources().getString(
                R.string.advertorialdetailsactivity_network));
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // Stored on the activity rather than in a local so later dialog steps can read the
            // same result.
            activity.praiseBean = JSONObject.parseObject(
                    responseInfo.result, PraiseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.praiseBean != null && activity.praiseBean.getError().equals("0")) {
            UserInfos infos = AppApplication.getInstance().getUserInfo();
            // Writes into the shared UserInfos instance, so the object saved below already holds
            // the new gold count.
            infos.setGold(activity.praiseBean.getGold_count());
            activity.pageHeadText
                    .setText(infos.getGold()
                            + AppApplication.getInstance().getString(
                            R.string.sign_jinbi));
            // Boolean.parseBoolean yields true only for "true" in any letter case; null or any
            // other text takes the else branch.
            if (Boolean.parseBoolean(activity.praiseBean.getSucceed())) {
                // On success the dialog opens with addressRequired set and the continue-buying
                // label; the else branch shows the award variant instead.
                activity.addressRequired = true;
                activity.exOkText
                        .setText(activity.getResources()
                                .getString(R.string.malldetailactivity_goonbuy));
                activity.showExchangeDialog(true);
            } else {
                activity.addressRequired = false;
                activity.exOkText
                        .setText(activity.getResources()
                                .getString(R.string.malldetailactivity_goonaward));
                activity.showExchangeDialog(false);
            }
            // 更新金币积分
            UserInfoStore.saveUserInfo(
                    activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE),
                    AppApplication.getInstance().getUserInfo(), null, false);
        } else if (activity.praiseBean != null) {
            ToastUtil.makeText(activity.praiseBean.getMsg());
        } else {
            ToastUtil.showText(activity.getResources().getString(
                    R.string.advertorialdetailsactivity_network));
        }
        // Runs after every branch above, including an unparseable body.
        activity.dismissProgress();
    }
}
