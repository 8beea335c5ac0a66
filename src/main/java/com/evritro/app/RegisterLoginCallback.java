/*
 * Completes the login that follows registration on MierRegisterActivity. A reply with user data
 * and error code "0" saves the login with pwd, finishes every activity through AppManager and
 * opens MainActivity. Any other reply only shows a toast, and the progress dialog closes in each
 * case, including a transport failure.
 */
package com.evritro.app;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.bean.UserInfosBean;
import com.evritro.app.util.ToastUtil;

class RegisterLoginCallback extends RequestCallBack<String> {
    final MierRegisterActivity activity;
    /**
     * Password kept from the request so that saveLoginInfo can store it with the returned user.
     */
    final String pwd;

    RegisterLoginCallback(MierRegisterActivity registeractivity, String s) {
        activity = registeractivity;
        pwd = s;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        ToastUtil.showText(activity.getResources().getString(R.string.feedbackactivity_networkerror));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserInfosBean bean;
        try {
            // Any parse exception becomes a null bean and falls through to the login-failure text.
            bean = JSONObject.parseObject(responseInfo.result, UserInfosBean.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            bean = null;
        }
        // No bean or no data shows the login failure; each reply closes the progress dialog.
        UserInfos data = bean == null ? null : bean.getData();
        // getError() is compared directly, so a null error field throws here.
        if (data != null && bean.getError().equals("0")) {
            activity.saveLoginInfo(data, pwd);
            // All activities are finished before MainActivity is started from this one.
            AppManager.getAppManager().finishAllActivity();
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if (data != null) {
            ToastUtil.makeText(bean.getMessage());
        } else {
            ToastUtil.showText(activity.getResources().getString(R.string.loginactivity_loginfail));
        }
        activity.progressDialog.dismiss();
    }
}
