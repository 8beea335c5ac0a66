/*
 * Turns the withdrawal POST response into a call on the result page. Transport errors and
 * server-reported errors both go to showFailure, and a success passes the pay time and remaining
 * balance to showSuccess.
 */
package com.evritro.app.activity.earn;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawCallback extends RequestCallBack<String> {

    WithdrawCallback(WeizCashResultActivity activity) {
        super();
        this.activity = activity ;
    }
    @Override
    public void onFailure(HttpException error, String msg) {
        activity.showFailure("提交请求出错,请重试!");
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        JsonResult jsonData = JsonResult.parseJsonObject(response.result);
        if (jsonData.noError()) {
            String date = "" ;
            Double balance = 0d ;
            // Fields missing from the data object, or data that fails to parse, leave the defaults
            // of an empty date and a balance of 0, and the request still counts as a success.
            try {
                JSONObject object = new JSONObject(jsonData.getData());
                date = object.optString("paytime", "");
                balance = object.optDouble("balance", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.showSuccess(date, balance);
        } else {
            activity.showFailure(jsonData.getMessage());
        }
    }

    final WeizCashResultActivity activity;
}
