/*
 * Handles the registration response for NewRegisterActivity, showing and hiding the activity's
 * progress around the request. On success the data field of the JsonResult is parsed into
 * UserInfos. That user is made the current user, persisted, and passed to setLoginScoreState. The
 * activity then sets its result, and finishAllActivityByActivityName is called with
 * MainActivitying.
 */
package com.evritro.app.newview.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.MainActivitying;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.util.ToastUtil;

class RegisterCallback extends RequestCallBack<String>
{

    final NewRegisterActivity activity;

    RegisterCallback(NewRegisterActivity newregisteractivity)
    {
        super();
        activity = newregisteractivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u8BF7\u91CD\u65B0\u6CE8\u518C");
        activity.dismissProgress();
    }

    @Override
    public void onStart()
    {
        activity.showProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // Progress is dismissed before parsing, so every branch below leaves it hidden.
        activity.dismissProgress();
        JsonResult jsonResult = JsonResult.parseJsonObject(responseInfo.result);
        if (!jsonResult.noError()) {
            ToastUtil.showText(TextUtils.isEmpty(jsonResult.getMessage()) ? "\u767B\u5F55\u5931\u8D25" : jsonResult.getMessage());
        }else {
            UserInfos userInfos = null;
            // A parse exception is printed and swallowed, and the finally block then sees a null
            // userInfos. A user without an id also counts as failure, and both cases show the same
            // failure toast.
            try {
                userInfos = JSON.parseObject(jsonResult.getData(),UserInfos.class);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (userInfos == null || TextUtils.isEmpty(userInfos.getId())) {
                    ToastUtil.showText("注册失败");
                } else {
                    AppApplication.getInstance().setUserInfo(userInfos);
                    // The user is saved twice: first with an empty password and false, then again
                    // with the trimmed text of pwdEditText and true.
                    UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
                    ToastUtil.showText("注册成功");
                    UserInfoStore.saveSharePf("cancel_login", false);
                    userInfos.setFlush(true);
                    activity.setLoginScoreState(userInfos);

                    String pwd = activity.pwdEditText.getText().toString().trim();
                    UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, pwd, true);

                    Intent mainIntent = new Intent(activity.currentActivity, MainActivitying.class);
                    // -1 is Activity.RESULT_OK, with an intent naming MainActivitying as data.
                    activity.setResult(-1, mainIntent);
                    AppManager.getAppManager().finishAllActivityByActivityName(MainActivitying.class);
                }
            }

        }
    }
}
