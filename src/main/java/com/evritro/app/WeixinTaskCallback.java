/*
 * Applies the reward reply of a completed task to the in-memory user profile for
 * WeixinFocusOnActivity. When the reply parses and error is "0", a higher level raises the stored
 * level, sets the rank name indexed by that level and shows the upgrade dialog. Score and gold are
 * then copied over and the profile saved to the "useInfo" preferences.
 */
package com.evritro.app;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.MyTask;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.UserInfoStore;

// 完成任务
class WeixinTaskCallback extends RequestCallBack<String> {
    final WeixinFocusOnActivity activity;

    WeixinTaskCallback(WeixinFocusOnActivity weixinFocusOnActivity) {
        activity = weixinFocusOnActivity;
    }

    /**
     * Network failures produce no UI change here.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();

        MyTask myTask = null;
        try {
            myTask = JSON.parseObject(responseInfo.result, MyTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserInfos userInfos = AppApplication.getInstance().getUserInfo();
        if (myTask != null && "0".equals(myTask.getError())) {
            // Level is kept as a string, so it is parsed for the comparison and written back as
            // text; a reply level 3 over stored "2" stores "3" and reads militaryRankNames[3].
            if (myTask.getLevel() > Integer.valueOf(userInfos.getLevel())) {
                userInfos.setLevel(myTask.getLevel() + "");
                userInfos.setMilitaryRank(AppConfig.militaryRankNames[myTask.getLevel()]);
                DialogUtils.showUpgrade(activity.currentActivity, userInfos.getLevel());
            }

            userInfos.setIntegral(myTask.getScore());
            userInfos.setGold(myTask.getGold() + "");
            UserInfoStore.saveUserInfo(activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE), userInfos, null, false);
        }
    }
}
