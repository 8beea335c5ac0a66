/*
 * The progress dialog closes before the reply is examined. A JsonResult error shows the server
 * message or a fixed fallback. A parsed UserInfos with a non-empty id is set on AppApplication,
 * saved through UserInfoStore, and followed by finishAllActivityByActivityName with
 * MainActivitying.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * Callback for RegisterActivity1's registration request. It stores the returned user globally and
 * persistently, then closes activities through AppManager.
 */
class ResetPwdRegisterCallback extends RequestCallBack<String> {
    final RegisterActivity1 activity;

    ResetPwdRegisterCallback(RegisterActivity1 registeractivity1) {
        activity = registeractivity1;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        ToastUtil.showText("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u91cd\u65b0\u6ce8\u518c");
        activity.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        // The dialog opened here is closed on both failure and success before any toast is shown.
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserInfos obj = null;
        activity.dismissProgressDialog();
        // The reply is handled in two steps: JsonResult checks the code, then getData() is parsed
        // as UserInfos.
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        if (!result.noError()) {
            String message;
            if (TextUtils.isEmpty(result.getMessage())) {
                // Fallback text used when the error reply carries a null or empty message.
                message = "\u767b\u5f55\u5931\u8d25";
            } else {
                message = result.getMessage();
            }
            ToastUtil.showText(message);
            return;
        }
        try {
            // A parse exception is only logged; obj stays null and the finally block reports
            // failure.
            obj = JSON.parseObject(result.getData(), UserInfos.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // A user without an id counts as a failed registration
            if (obj != null && !TextUtils.isEmpty(obj.getId())) {
                AppApplication.getInstance().setUserInfo(obj);
                UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), obj, "", false);
                ToastUtil.showText("\u6ce8\u518c\u6210\u529f");
                AppManager.getAppManager().finishAllActivityByActivityName(MainActivitying.class);
            } else {
                ToastUtil.showText("\u6ce8\u518c\u5931\u8d25");
            }
        }
    }
}
