/*
 * Fetches the current user's profile for UserInfoActivity1. When the reply is error-free and
 * parses into a UserInfos with a non-empty id, that object becomes the application's user info and
 * is saved to the shared preferences. Network failures and bad replies leave the stored user
 * untouched.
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
import com.evritro.app.util.UserInfoStore;

class UserInfoLoadCallback extends RequestCallBack<String> {
    final UserInfoActivity1 activity;

    UserInfoLoadCallback(UserInfoActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        JsonResult jsonResult = JsonResult.parseJsonObject(response.result);
        if (jsonResult.noError()) {
            UserInfos userInfo = null;
            try {
                userInfo = JSON.parseObject(jsonResult.getData(), UserInfos.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after a parse exception, but userInfo is then still
                // null, so nothing is stored.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
                    AppApplication.getInstance().setUserInfo(userInfo);
                    UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfo, "", false);
                }
            }
        }
    }
}
