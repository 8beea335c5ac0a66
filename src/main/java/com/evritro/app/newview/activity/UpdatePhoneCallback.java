/*
 * Handles the response to the phone-change request from UpDatePhoneActivity. A progress dialog is
 * shown in onStart and dismissed on failure and at the end of onSuccess. On success the new number
 * captured at construction is written into AppApplication's current user, which is persisted, and
 * the screen backs out. On a server error the message is shown, or a fixed text if the message is
 * empty.
 */
package com.evritro.app.newview.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

class UpdatePhoneCallback extends RequestCallBack<String>
{

    final UpDatePhoneActivity activity;
    /**
     * The trimmed new number as it was when the request was sent, so later edits to the field do
     * not affect what is stored.
     */
    final String phone;

    UpdatePhoneCallback(UpDatePhoneActivity updatephoneactivity, String phone)
    {
        super();
        activity = updatephoneactivity;
        this.phone = phone;
    }

    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
        DialogManager.getInstance().dismissProgressDialog();
    }

    @Override
    public void onStart()
    {
        DialogManager.getInstance().showProgressDialog(activity.currentActivity, "\u6B63\u5728\u63D0\u4EA4...");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        JsonResult jsonResult = JsonResult.parseJsonObject(responseInfo.result);
        if (!jsonResult.noError())
        {
            if (TextUtils.isEmpty(jsonResult.getMessage()))
            {
                ToastUtil.makeText("\u624B\u673A\u4FEE\u6539\u5931\u8D25");
            } else
            {
                ToastUtil.makeText(jsonResult.getMessage());
            }
        } else
        {
            ToastUtil.makeText("\u624B\u673A\u66F4\u6362\u6210\u529F");
            UserInfos userInfos = AppApplication.getInstance().getUserInfo();
            // With no current user, the change is only confirmed by toast and nothing is
            // persisted.
            if (userInfos != null)
            {
                userInfos.setPhone(phone);
                UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
            }
            activity.onBackPressed();
        }
        DialogManager.getInstance().dismissProgressDialog();
    }
}
