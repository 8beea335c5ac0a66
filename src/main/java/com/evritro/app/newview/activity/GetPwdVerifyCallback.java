/*
 * Handles the response to a check request from NewGetPWDActivity. onStart shows a progress dialog
 * through the shared DialogManager, and every exit path of onFailure and onSuccess dismisses it
 * again. On success it opens NewUpdatePWDActivity, passing a fixed title literal and the trimmed
 * phone text read from the activity's phoneEditText at response time.
 */
package com.evritro.app.newview.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.ToastUtil;

class GetPwdVerifyCallback extends RequestCallBack<String>
{

    final NewGetPWDActivity activity;

    GetPwdVerifyCallback(NewGetPWDActivity newgetpwdactivity)
    {
        super();
        activity = newgetpwdactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        DialogManager.getInstance().dismissProgressDialog();
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
    }

    @Override
    public void onStart()
    {
        DialogManager.getInstance().showProgressDialog(activity.currentActivity, "\u6B63\u5728\u9A8C\u8BC1...");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // An empty body and a body that parses to null are both treated as failure with the same
        // toast, and each branch dismisses the dialog before returning.
        if (TextUtils.isEmpty(responseInfo.result))
        {
            DialogManager.getInstance().dismissProgressDialog();
            ToastUtil.showText("\u9A8C\u8BC1\u5931\u8D25");
            return;
        } else
        {
            JsonResult jsonResult = JSONObject.parseObject(responseInfo.result, JsonResult.class);
            if (jsonResult == null)
            {
                DialogManager.getInstance().dismissProgressDialog();
                ToastUtil.showText("\u9A8C\u8BC1\u5931\u8D25");
                return;
            }
            if (jsonResult.noError())
            {
                Intent intent = new Intent(activity.currentActivity, NewUpdatePWDActivity.class);
                // This literal is the same one UpdatePwdCallback compares activity.title against
                // when choosing its failure text.
                intent.putExtra("parameter1", "\u8BBE\u7F6E\u5BC6\u7801");
                intent.putExtra("parameter2", activity.phoneEditText.getText().toString().trim());
                activity.startActivity(intent);
            } else
            {
                ToastUtil.makeText(jsonResult.getMessage());
            }
            DialogManager.getInstance().dismissProgressDialog();
        }
    }
}
