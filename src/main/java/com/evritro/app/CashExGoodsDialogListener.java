/*
 * Dialog click listener holding a CashExGoodsActivity reference; its onClick ignores every button
 * and takes no action.
 */
package com.evritro.app;

import android.content.DialogInterface;

class CashExGoodsDialogListener implements DialogInterface.OnClickListener {
    final CashExGoodsActivity activity;

    CashExGoodsDialogListener(CashExGoodsActivity cashExGoodsActivity) {
        activity = cashExGoodsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
