/*
 * Refreshes the logged-in user's data. On success, the parsed user replaces the application's user
 * record, the user fragment is refreshed if present, and the record is saved to shared
 * preferences. On network failure, only the fragment's flushUserData runs.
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

class UserInfoCallback2 extends RequestCallBack<String> {

    UserInfoCallback2(MainActivitying activity) {
        this.activity = activity;
    }

    public void onFailure(HttpException error, String arg1) {
        if (activity.userFragment != null)
            activity.userFragment.flushUserData();
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserInfosBean info = null;
        try {
            info = JSONObject.parseObject(responseInfo.result, UserInfosBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null && info.getData() != null) {
            UserInfos userInfos = info.getData();
            // A missing id counts as no user, so an empty or malformed reply leaves the stored
            // record untouched.
            if (userInfos != null && !TextUtils.isEmpty(userInfos.getId())) {
                AppApplication.getInstance().setUserInfo(userInfos);
                if (activity.userFragment != null)
                    activity.userFragment.flushUserData();
                UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
            }
        }
    }

    private final MainActivitying activity;
}
