/*
 * Reports the result of a verification-code request from RegisterActivity1 through toasts alone.
 * Success shows a fixed confirmation; an error shows the server message or, when that is empty, a
 * fixed fallback.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

class RegisterSmsCallback extends RequestCallBack<String> {
    final RegisterActivity1 activity;

    RegisterSmsCallback(RegisterActivity1 registeractivity1) {
        activity = registeractivity1;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A transport failure uses its own fixed text, which differs from the error-code fallback.
        ToastUtil.showText("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25,\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        if (!result.noError()) {
            // TextUtils.isEmpty covers both a null and a zero-length message.
            if (TextUtils.isEmpty(result.getMessage())) {
                ToastUtil.showText("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
                return;
            } else {
                ToastUtil.showText(result.getMessage());
                return;
            }
        } else {
            // The StringBuilder adds only an empty string before the literal, so the toast shows
            // the literal alone.
            ToastUtil.makeText((new StringBuilder()).append("").append("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001").toString());
            return;
        }
    }
}
