/*
 * Handles the reply to a registration request. Failure shows a network toast. A reply with error
 * "0" and user data marks the data for refresh, clears the cancel_login preference, saves the
 * login with the activity's password, then either restarts at MainActivity or backs out. The
 * progress dialog is dismissed on every path.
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
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.util.ToastUtil;

class MierRegisterCallback extends RequestCallBack<String> {

    final MierRegisterActivity activity;

    MierRegisterCallback(MierRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtil.showText(activity.getResources().getString(
                R.string.feedbackactivity_networkerror));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserInfosBean userInfosbean = null;
        try {
            // Parse exceptions leave the bean null; then no toast appears and only the progress
            // dialog is closed.
            userInfosbean = JSONObject.parseObject(
                    responseInfo.result, UserInfosBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userInfosbean != null) {
            UserInfos infos = userInfosbean.getData();
            if (infos != null && userInfosbean.getError().equals("0")) {
                infos.setFlush(true);
                UserInfoStore.saveSharePf("cancel_login", false);
                activity.saveLoginInfo(infos, activity.password);
                // AppConfig.restartMainAfterLogin chooses between clearing every tracked activity
                // and starting a fresh MainActivity, or calling onBackPressed three times on this
                // activity.
                if (AppConfig.restartMainAfterLogin) {
                    AppManager.getAppManager().finishAllActivity();
                    activity.startActivity(new Intent(activity,
                            MainActivity.class));
                } else {
                    activity.onBackPressed();
                    activity.onBackPressed();
                    activity.onBackPressed();
                }
            } else {
                // A non-null payload with a non-zero error shows the server message; a missing
                // payload falls back to the generic registration-failed string.
                if (infos != null)
                    ToastUtil.makeText(userInfosbean.getMessage());
                else
                    ToastUtil.showText(activity.getResources().getString(
                            R.string.mierregisteractivity_registerno));
            }
        }
        activity.progressDialog.dismiss();
    }
}
