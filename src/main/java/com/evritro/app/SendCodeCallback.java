/*
 * Handles the reply to a verification-code request for either of two screens and keeps only that
 * screen's handler. Failures and error replies become toasts. A successful reply posts message 0
 * to the handler.
 */
package com.evritro.app;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

class SendCodeCallback extends RequestCallBack<String> {

    SendCodeCallback(MainActivitying activity) {
        this.handler = activity.handler;
    }

    SendCodeCallback(PhoneAttestation activity) {
        this.handler = activity.countdownHandler;
    }

    public void onStart() {
    }

    public void onFailure(HttpException error, String msg) {
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        // An error reply with an empty message falls back to a fixed toast. Only a reply without
        // error reaches the handler.
        if (!result.noError())
            if (TextUtils.isEmpty(result.getMessage()))
                ToastUtil.showText("\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
            else
                ToastUtil.showText(result.getMessage());
        else {
            ToastUtil.makeText("\u9A8C\u8BC1\u7801\u5DF2\u53D1\u9001");
            handler.sendEmptyMessage(0);
        }
    }

    private final Handler handler;
}
