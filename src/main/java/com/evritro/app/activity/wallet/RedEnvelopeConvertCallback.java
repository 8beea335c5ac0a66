/*
 * Handles the reply to a red-packet exchange: closes the loading dialog, lets RedPageConvert parse
 * the reply, copies any returned balance into the current user, and shows the parsed text.
 */
package com.evritro.app.activity.wallet;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadingDialog;

/**
 * 红包兑换: redenvelope.php {error, res | msg, wallet_balance}
 */
class RedEnvelopeConvertCallback extends RequestCallBack<String> {

    final RedPageConvert activity;
    final LoadingDialog  dialog;

    RedEnvelopeConvertCallback(RedPageConvert activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        dialog.dismiss();
        // walletBalance is read only after this call on the activity.
        String res = activity.parseConvertResponse(response.result);
        // An empty balance, or no logged-in user, leaves the stored balance unchanged; the toast
        // is shown either way.
        if (!TextUtils.isEmpty(activity.walletBalance) && AppApplication.getInstance().getUserInfo() != null) {
            AppApplication.getInstance().getUserInfo().setWalletMoney(activity.walletBalance);
        }
        ToastUtil.makeText(res);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dialog.dismiss();
        // A network failure shows a fixed text, since there is no reply to parse.
        ToastUtil.makeText("兑换失败,请检查网络");
    }
}
