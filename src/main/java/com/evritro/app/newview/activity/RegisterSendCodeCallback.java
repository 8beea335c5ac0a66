/*
 * Turns each outcome of a request started from NewRegisterActivity into one toast and changes no
 * other state. Its logic matches the send-code callback used by NewGetPWDActivity, and onStart
 * does nothing, so no progress is shown.
 */
package com.evritro.app.newview.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

class RegisterSendCodeCallback extends RequestCallBack<String>
{

    final NewRegisterActivity activity;

    RegisterSendCodeCallback(NewRegisterActivity newregisteractivity)
    {
        super();
        activity = newregisteractivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // When noError() is false, the server message is shown if present and a fixed text
        // otherwise; success shows a fixed success text.
        JsonResult jsonResult = JsonResult.parseJsonObject(responseInfo.result);
        if (!jsonResult.noError())
        {
            if (TextUtils.isEmpty(jsonResult.getMessage()))
            {
                ToastUtil.showText("\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
                return;
            } else
            {
                ToastUtil.showText(jsonResult.getMessage());
                return;
            }
        } else
        {
            ToastUtil.makeText("\u9A8C\u8BC1\u7801\u5DF2\u53D1\u9001");
            return;
        }
    }
}
