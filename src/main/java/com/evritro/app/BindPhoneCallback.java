/*
 * Handles the reply to a phone-binding request. A progress indicator runs from start until a reply
 * or failure arrives, and any error becomes a toast. On success the phone number given at
 * construction is written into the in-memory user record and saved before the shared dialog is
 * closed.
 */
package com.evritro.app;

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

class BindPhoneCallback extends RequestCallBack<String> {

    BindPhoneCallback(MainActivitying activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void onStart() {
        activity.showProgress();
    }

    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u7ED1\u5B9A\u624B\u673A\u5931\u8D25");
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        // When the server sends no message text, a fixed message is shown instead, so the error
        // toast is never empty.
        if (!result.noError()) {
            if (!TextUtils.isEmpty(result.getMessage()))
                ToastUtil.makeText(result.getMessage());
            else
                ToastUtil.makeText("\u9A8C\u8BC1\u5931\u8D25");
        } else {
            ToastUtil.makeText("\u7EA2\u5305\u83B7\u53D6\u6210\u529F");
            UserInfos userInfos = AppApplication.getInstance().getUserInfo();
            // With no user record the phone is not stored, but the dialog is still dismissed.
            if (userInfos != null) {
                userInfos.setPhone(phone);
                // Saving right after setPhone keeps the stored copy in step with the in-memory
                // one.
                UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
            }
            DialogManager.getInstance().dismissDialog();
        }
    }

    private final MainActivitying activity;
    private final String phone;
}
