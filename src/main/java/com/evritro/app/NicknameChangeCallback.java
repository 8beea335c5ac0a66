/*
 * Callback for a nickname change from UserInfoActivity1. A failed connection shows a fixed
 * message. A reply that JsonResult reports as error-free updates the activity's nickname, records
 * the change in preferences and saves the user info. A reply with an error is ignored, with no
 * message.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

class NicknameChangeCallback extends RequestCallBack<String> {
    final UserInfoActivity1 activity;
    final String nickname;
    final UserInfos userInfo;

    NicknameChangeCallback(UserInfoActivity1 activity, String nickname, UserInfos userInfo) {
        this.activity = activity;
        this.nickname = nickname;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ToastUtil.showText("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u65e0\u6cd5\u4fee\u6539\u8d44\u6599");
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        JsonResult jsonResult = JsonResult.parseJsonObject(response.result);
        if (jsonResult.noError()) {
            ToastUtil.showText("\u4fee\u6539\u8d44\u6599\u6210\u529f!");
            // The activity's user info gets the new nickname, but it is the UserInfos passed to
            // the constructor that is saved to the shared preferences below.
            activity.userInfo.setNickname(nickname);
            // These three keys mark that the nickname changed, hold the new value and hold the
            // time of the change in milliseconds.
            PreferenceHelper.getInstance(activity).putBoolean("ischangename", true);
            PreferenceHelper.getInstance(activity).putString("changename", activity.userInfo.getNickname());
            PreferenceHelper.getInstance(activity).putLong("changenametime", System.currentTimeMillis());
            UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfo, "", false);
        }
    }
}
