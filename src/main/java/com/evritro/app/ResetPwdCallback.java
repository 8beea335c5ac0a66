/*
 * One callback type serves both steps, told apart by pwd. A non-null pwd marks the code check,
 * whose no-error reply calls resetPwd on the activity with the kept mobile and pwd. A null pwd
 * marks the final reply, which ends the screen. The progress dialog opens in onStart and closes
 * before either outcome is handled.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

/**
 * Callback for the reset screen's two requests: find-pwd.html checks the code and then sends the new
 * password to reset-pwd.html, whose reply (pwd null) closes the screen.
 */
class ResetPwdCallback extends RequestCallBack<String> {
    final ResetPwdActivity activity;
    final String mobile;
    final String pwd;

    ResetPwdCallback(ResetPwdActivity resetpwdactivity, String mobile, String pwd) {
        activity = resetpwdactivity;
        this.mobile = mobile;
        this.pwd = pwd;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // The dialog is still dismissed so the screen does not stay blocked after a network error.
        ToastUtil.showText("连接服务器失败");
        activity.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgressDialog();
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        // A non-empty server message is preferred; otherwise a fixed fallback text is shown.
        if (!result.noError()) {
            ToastUtil.showText(TextUtils.isEmpty(result.getMessage()) ? "设置密码失败" : result.getMessage());
        } else if (pwd != null) {
            // The next request is started from inside this reply, so the two calls always run in
            // order.
            activity.resetPwd(mobile, pwd);
        } else {
            ToastUtil.makeText("密码修改成功!");
            activity.finish();
        }
    }
}
