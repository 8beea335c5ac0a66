/*
 * Handles the reply to a withdrawal request: closes the loading dialog and lets BalanceGet parse
 * the reply. When a new balance comes back, it is copied into the user and the text view, and a
 * success dialog opens.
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
 * 余额提现: balancepropose.php {error, res | msg, wallet_balance}
 */
class WithdrawCallback extends RequestCallBack<String> {

    final BalanceGet    activity;
    final LoadingDialog dialog;

    WithdrawCallback(BalanceGet activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        dialog.dismiss();
        String res = activity.parseWithdrawResponse(response.result);
        // No balance in the reply means only a toast is shown; the amount text and the dialog stay
        // as they were.
        if (TextUtils.isEmpty(activity.walletBalance)) {
            ToastUtil.makeText(res);
            return;
        }
        if (AppApplication.getInstance().getUserInfo() != null) {
            AppApplication.getInstance().getUserInfo().setWalletMoney(activity.walletBalance);
        }
        // For example, a balance of "30" reads as a remaining withdrawable 30.00.
        activity.countMoneyView.setText("可提现余额为" + activity.walletBalance + ".00元");
        // The parsed text goes into the dialog rather than a toast.
        activity.showSuccessDialog(res);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dialog.dismiss();
        ToastUtil.makeText("提现失败,请检查网络");
    }
}
