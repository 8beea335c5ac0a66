/*
 * After a successful withdrawal, closes the dialog first and then finishes BalanceGet.
 */
package com.evritro.app.activity.wallet;

import android.content.DialogInterface;

/**
 * 提现成功后关闭提现页面
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

    final BalanceGet activity;

    ExitDialogListener(BalanceGet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
