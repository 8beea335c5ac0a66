/*
 * Drives the red-packet panel of a dialog through one request. Loading shows on start, failure
 * offers a retry, and success shows the amount and adds it to the user's cash. The views, dialog,
 * invite code and default amount sit in package-private fields, so RetryClickListener can resend
 * the same request and CancelDialogClickListener can close the dialog.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RedPacketRequestCallback extends RequestCallBack<String> {

    RedPacketRequestCallback(MainActivitying activity, View loadingView, TextView statusText, Button retryButton, Button actionButton, Dialog dialog, String inviteCode, String defaultMoney) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.statusText = statusText;
        this.retryButton = retryButton;
        this.actionButton = actionButton;
        this.dialog = dialog;
        this.inviteCode = inviteCode;
        this.defaultMoney = defaultMoney;
    }

    public void onStart() {
        // 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE, so the status text keeps its space while the
        // retry button is removed.
        loadingView.setVisibility(0);
        statusText.setVisibility(4);
        retryButton.setVisibility(8);
    }

    public void onFailure(HttpException error, String msg) {
        ToastUtil.makeText(activity.getString(R.string.server_error));
        loadingView.setVisibility(8);
        statusText.setVisibility(0);
        statusText.setText("\u83B7\u53D6\u7EA2\u5305\u5931\u8D25,\u8BF7\u91CD\u8BD5");
        retryButton.setVisibility(0);
        actionButton.setText("\u91CD\u65B0\u9886\u53D6");
        // The action button is rebound to a retry that resubmits the same invite code and default
        // amount.
        actionButton.setOnClickListener(new RetryClickListener(this));
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject object;
        actionButton.setText("\u786E\u5B9A");
        JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
        if (result.noError()) {
            // The amount starts as the default and is replaced by the data's money field if it has
            // one. Data of {"money":"5"} shows 5, while {} or unparsable data keeps the default.
            String money = defaultMoney;
            try {
                object = new JSONObject(result.getData());
                money = object.optString("money", defaultMoney);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            if (statusText != null) {
                statusText.setText("\u606d\u559c,\u83b7\u5f97\u73B0\u91D1" + money + "\u5143");
                statusText.setVisibility(View.VISIBLE);
            }
            UserInfos user = AppApplication.getInstance().getUserInfo();
            if (user != null) {
                user.addCash(money);
            }
        } else {
            // A server error shows the server's message with the retry button visible, yet the
            // action button is still rebound to close the dialog.
            loadingView.setVisibility(8);
            statusText.setVisibility(0);
            statusText.setText(result.getMessage());
            retryButton.setVisibility(0);
        }
        actionButton.setOnClickListener(new CancelDialogClickListener(this));
    }

    final MainActivitying activity;
    final View loadingView;
    final TextView statusText;
    final Button retryButton;
    final Button actionButton;
    final Dialog dialog;
    final String inviteCode;
    final String defaultMoney;
}
