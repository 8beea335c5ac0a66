/*
 * Refreshes the signed-in user's profile at launch. The body is parsed with fastjson into
 * UserInfosBean. When that yields a user with a non-empty id, the user becomes the application's
 * current user and is also saved through UserInfoStore. A parse error, an empty data part or a
 * failed request leaves the stored user as it was.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.bean.UserInfosBean;
import com.evritro.app.util.UserInfoStore;

//获取用户信息
class UserInfoCallback extends RequestCallBack<String> {

    final LunchActivity1 lunchActivity;

    UserInfoCallback(LunchActivity1 lunchActivity1) {
        super();
        this.lunchActivity = lunchActivity1;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {

        UserInfosBean userbean = null;
        UserInfos user = null;
        try {
            userbean = JSONObject.parseObject(stringResponseInfo.result,
                    UserInfosBean.class);
        } catch (Exception e) {
            // A parse exception is only logged, and userbean stays null.
            e.printStackTrace();
        }
        if (userbean != null && userbean.getData() != null) {
            user = userbean.getData();
            if (user != null && !TextUtils.isEmpty(user.getId())) {
                AppApplication.getInstance().setUserInfo(user);
                UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), user, "", false);
            }
        }
    }
}
