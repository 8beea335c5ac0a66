/*
 * Refreshes the signed-in user's profile. While the request runs it raises the owner's
 * isRefreshing flag, and it reports every outcome through showLoading with a message. A valid
 * reply is one whose user has a non-empty id. It replaces the application's user info, is saved
 * through UserInfoStore, and then the page redraws via flushUserData.
 */
package com.evritro.app.detail;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.UserInfoStore;

class UserInfoRefreshCallback extends RequestCallBack<String> {
    final UserPageFragment owner;

    UserInfoRefreshCallback(UserPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        this.owner.isRefreshing = true;
        this.owner.showLoading(this.owner.isRefreshing, "正在刷新中...");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.owner.isRefreshing = false;
        this.owner.showLoading(this.owner.isRefreshing, "刷新失败,请稍候再试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Cleared before any branch, so each outcome message is shown with the flag off.
        this.owner.isRefreshing = false;
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        if(result.noError()) {
            UserInfos userInfos = null;

            try {
                userInfos = JSONObject.parseObject(result.getData(), UserInfos.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so a parse exception also arrives here with userInfos null and
                // is reported as a failure.
                if(userInfos != null && !TextUtils.isEmpty(userInfos.getId())) {
                    AppApplication.getInstance().setUserInfo(userInfos);
                    UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
                    this.owner.flushUserData();
                    this.owner.showLoading(this.owner.isRefreshing, "刷新成功");
                } else {
                    this.owner.showLoading(this.owner.isRefreshing, "刷新失败,请稍候再试");
                }

            }
        } else {
            // Uses the server's message when there is one, otherwise a generic retry prompt.
            String message = TextUtils.isEmpty(result.getMessage())?"刷新失败,请重试":result.getMessage();
            this.owner.showLoading(this.owner.isRefreshing, message);
        }

    }
}
