/*
 * Handles the reply to a phone-binding request for BinDingPhonectivity, showing its progress
 * indicator while the call runs and hiding it on either outcome. The reply is parsed as a
 * JsonResult. When it has no error, the phone number given at construction is written into the
 * in-memory user info and persisted. Otherwise the server's message is toasted, or a fixed
 * fallback when that message is empty.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

// 绑定手机请求

    class BindPhoneCallback2 extends RequestCallBack<String> {
    final BinDingPhonectivity activity;
    /**
     * The submitted number is copied into the user profile only after the server confirms the
     * binding.
     */
    final String phone;

    BindPhoneCallback2(BinDingPhonectivity binDingPhonectivity, String string) {
        activity = binDingPhonectivity;
        phone = string;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        ToastUtil.showText("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25,\u7ed1\u5b9a\u624b\u673a\u5931\u8d25");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        if (result.noError()) {
            ToastUtil.makeText("\u7ed1\u5b9a\u6210\u529f");
            UserInfos userInfos = AppApplication.getInstance().getUserInfo();
            // When no user info is loaded, success is still toasted but nothing is stored locally.
            if (userInfos != null) {
                userInfos.setPhone(phone);
                UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
            }
        } else {
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtil.makeText(result.getMessage());
            } else {
                ToastUtil.makeText("\u7ed1\u5b9a\u5931\u8d25");
            }
        }
    }
}
