/*
 * Handles the login reply. The progress dialog is closed on every outcome, then the parsed
 * UserInfosBean decides between a generic failure toast, saving the user and leaving the screen,
 * or showing the server's own message.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.bean.UserInfosBean;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * 梅尔登录回调: 登录成功保存用户并返回, 否则显示服务器的消息
 */
class MierLoginCallback extends RequestCallBack<String> {

    final MierLoginActivity activity;
    final String password;

    MierLoginCallback(MierLoginActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtil.showText(activity.getResources().getString(R.string.feedbackactivity_networkerror));
        // Closed after the toast so the dialog is gone whichever path the request ends on.
        dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserInfosBean userInfosBean = null;
        try {
            userInfosBean = JSONObject.parseObject(responseInfo.result, UserInfosBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed before branching, so all three outcomes below leave no dialog open.
        dismissProgress();
        if (userInfosBean == null) {
            ToastUtil.showText(activity.getResources().getString(R.string.loginactivity_loginfail));
        } else if ("0".equals(userInfosBean.getError()) && userInfosBean.getData() != null) {
            UserInfos infos = userInfosBean.getData();
            infos.setFlush(true);
            // Clears the "cancel_login" flag before the user is saved.
            UserInfoStore.saveSharePf("cancel_login", false);
            // The password given to the constructor is passed along, since the reply itself does
            // not contain it.
            activity.saveUser(infos, password);
            ToastUtil.makeText(activity.getResources().getString(R.string.loginactivity_loginsuccess));
            activity.onBackPressed();
        } else {
            ToastUtil.makeText(userInfosBean.getMessage());
        }
    }

    /**
     * alertDialog may never have been created, so a null is skipped.
     */
    private void dismissProgress() {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
    }
}
