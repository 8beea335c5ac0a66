/*
 * Finishes a registration started from MierRegisterActivity. A parsed reply with data and error
 * code "0" saves the login with the password held in pwd. Then, depending on
 * AppConfig.openMainAfterRegister, it either finishes every activity and opens MainActivity or
 * calls onBackPressed twice. Other replies only toast, and the progress dialog is dismissed on
 * every outcome.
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
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ToastUtil;

class RegisterCallback extends RequestCallBack<String> {
    final MierRegisterActivity activity;
    /**
     * The password entered for this registration, passed to saveLoginInfo together with the
     * returned user.
     */
    final String pwd;

    RegisterCallback(MierRegisterActivity registeractivity, String s) {
        activity = registeractivity;
        pwd = s;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserInfosBean bean;
        try {
            // A parse exception yields a null bean and so the generic registration failure text.
            bean = JSONObject.parseObject(responseInfo.result, UserInfosBean.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            bean = null;
        }
        // No bean or no data shows the registration error; each reply closes the progress dialog.
        UserInfos data = bean == null ? null : bean.getData();
        if (data != null && bean.getError().equals("0")) {
            activity.saveLoginInfo(data, pwd);
            // finishAllActivity runs before startActivity, so MainActivity is started after the
            // tracked activities are told to finish.
            if (AppConfig.openMainAfterRegister) {
                AppManager.getAppManager().finishAllActivity();
                activity.startActivity(new Intent(activity, MainActivity.class));
            } else {
                // Without the flag, onBackPressed is called twice in a row on this activity
                // instead of opening MainActivity.
                activity.onBackPressed();
                activity.onBackPressed();
            }
        } else if (data != null) {
            // Data is present but the code is not "0", so the server's message is shown.
            ToastUtil.makeText(bean.getMessage());
        } else {
            // Reached when the response carries no data.
            ToastUtil.showText(activity.getResources().getString(R.string.mierregisteractivity_registerno));
        }
        activity.progressDialog.dismiss();
    }
}
