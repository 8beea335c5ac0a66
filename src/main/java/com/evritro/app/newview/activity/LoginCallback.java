/*
 * Processes the login response for NewLoginActivity by parsing the body into UserInfosBean. On
 * error code "0" with data present, the user is stored in AppApplication and UserInfoStore and
 * handed to activity.handleLoginResult with the account captured at construction. The activity
 * then returns RESULT_OK and backs out. Every other outcome shows a toast, and the activity's
 * progressDialog is dismissed on each path.
 */
package com.evritro.app.newview.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.MainActivitying;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.bean.UserInfosBean;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.util.ToastUtil;

/**
 * 登录回调类
 */
class LoginCallback extends RequestCallBack<String>
{

    final NewLoginActivity activity;
    /**
     * The account string given when the request was sent, passed on unchanged to
     * handleLoginResult.
     */
    final String           account;

    LoginCallback(NewLoginActivity newloginactivity, String s)
    {
        super();
        activity = newloginactivity;
        account = s;
    }

    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        ToastUtil.showText(activity.getResources().getString(R.string.feedbackactivity_networkerror));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // A parse exception is printed and swallowed, leaving the bean null so the first branch
        // below reports the failure.
        UserInfosBean userInfosBean = null;
            try
            {
                userInfosBean = (UserInfosBean)JSONObject.parseObject(responseInfo.result, UserInfosBean.class);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            if (userInfosBean == null || userInfosBean.getData() == null) {
                ToastUtil.makeText("登录异常");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
            }else {
                if ("0".equals(userInfosBean.getError())) {
                    UserInfos userInfos = userInfosBean.getData();
                    if (userInfos != null && userInfosBean.getError().equals("0")) {
                        // The session is stored first: cancel_login is cleared, the user becomes
                        // AppApplication's current user, and it is persisted with an empty string
                        // and false as the last two arguments.
                        UserInfoStore.saveSharePf("cancel_login", false);
                        AppApplication.getInstance().setUserInfo(userInfos);
                        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
                        userInfos.setFlush(true);
                        activity.handleLoginResult(userInfos, account);
                        ToastUtil.makeText("登录成功");
                        Intent intent = new Intent(activity.currentActivity, MainActivitying.class);
                        // -1 equals Activity.RESULT_OK; the intent naming MainActivitying is only
                        // the result data, and onBackPressed then backs out of this screen.
                        activity.setResult(-1, intent);
                        activity.onBackPressed();
                    } else if (userInfos != null) {
                        ToastUtil.makeText(userInfosBean.getMessage());
                    } else {
                        ToastUtil.showText(activity.getResources().getString(R.string.loginactivity_loginfail));
                    }
                } else {
                    // A non-"0" error code shows the server message as it stands.
                    ToastUtil.makeText(userInfosBean.getMessage());
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
            }
    }
}
