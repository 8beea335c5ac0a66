/*
 * Turns the login reply into a logged-in state. A network failure only shows a toast, and a reply
 * without a user id shows the server's message or a fixed failure text. On success, the callback
 * clears the cancel flag, sets the in-memory user, saves the user with the password and closes the
 * login screen.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * Callback for LoginActivity1's mobile-login.html: the user is kept as NewLoginActivity's LoginCallback keeps
 * it, and the screen closes.
 */
class LoginActivity1Callback extends RequestCallBack<String> {
    final LoginActivity1 activity;
    /**
     * The password as typed; it is saved with the user only after the server accepts the login.
     */
    final String pwd;

    LoginActivity1Callback(LoginActivity1 loginactivity1, String pwd) {
        activity = loginactivity1;
        this.pwd = pwd;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        ToastUtil.showText(activity.getResources().getString(R.string.feedbackactivity_networkerror));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        // The data is parsed only when the result has no error, so an error reply never produces a
        // user.
        UserInfos userInfos = result.noError() ? JSON.parseObject(result.getData(), UserInfos.class) : null;
        // Data that parses to null and a user without an id both count as a failed login.
        if (userInfos == null || TextUtils.isEmpty(userInfos.getId())) {
            ToastUtil.makeText(TextUtils.isEmpty(result.getMessage())
                    ? activity.getResources().getString(R.string.loginactivity_loginfail) : result.getMessage());
            return;
        }
        // All state is updated before finish, so anything resumed after this screen closes already
        // sees the new user.
        UserInfoStore.saveSharePf("cancel_login", false);
        AppApplication.getInstance().setUserInfo(userInfos);
        // Unlike the phone-binding save, this call passes the real password and true.
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, pwd, true);
        ToastUtil.makeText("登录成功");
        activity.finish();
    }
}
