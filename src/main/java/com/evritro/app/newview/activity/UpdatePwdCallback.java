/*
 * Handles the password update response for NewUpdatePWDActivity. A progress dialog is shown in
 * onStart and dismissed on every path out of onFailure and onSuccess. An empty body or a body that
 * parses to null counts as failure. The failure text depends on whether activity.title equals the
 * literal that GetPwdVerifyCallback passes as its parameter1 extra.
 */
package com.evritro.app.newview.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.ToastUtil;

class UpdatePwdCallback extends RequestCallBack<String>
{

    final NewUpdatePWDActivity activity;

    UpdatePwdCallback(NewUpdatePWDActivity newupdatepwdactivity)
    {
        super();
        activity = newupdatepwdactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        ToastUtil.showText("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25");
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
        if (TextUtils.isEmpty(responseInfo.result))
        {
            // Same title test as in the null-result branch below; any title other than that exact
            // literal, including null, selects the second text.
            if ("\u8BBE\u7F6E\u5BC6\u7801".equals(activity.title))
            {
                ToastUtil.showText("\u8BBE\u7F6E\u5BC6\u7801\u5931\u8D25");
            } else
            {
                ToastUtil.showText("\u4FEE\u6539\u5BC6\u7801\u5931\u8D25");
            }
            DialogManager.getInstance().dismissProgressDialog();
            return;
        } else
        {
            JsonResult jsonResult = JSONObject.parseObject(responseInfo.result, JsonResult.class);
            if (jsonResult == null)
            {
                if ("\u8BBE\u7F6E\u5BC6\u7801".equals(activity.title))
                {
                    ToastUtil.showText("\u8BBE\u7F6E\u5BC6\u7801\u5931\u8D25");
                } else
                {
                    ToastUtil.showText("\u4FEE\u6539\u5BC6\u7801\u5931\u8D25");
                }
                DialogManager.getInstance().dismissProgressDialog();
                return;
            }
            // A server error shows its message as given, with no fallback for an empty one.
            if (jsonResult.noError())
            {
                ToastUtil.makeText("\u5BC6\u7801\u4FEE\u6539\u6210\u529F!");
                activity.onBackPressed();
                activity.onBackPressed();
            } else
            {
                ToastUtil.makeText(jsonResult.getMessage());
            }
            DialogManager.getInstance().dismissProgressDialog();
            return;
        }
    }
}
