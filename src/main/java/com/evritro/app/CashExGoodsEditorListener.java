/*
 * Hides CashExGoodsActivity's soft keyboard on any editor action and returns false, leaving the
 * event unconsumed so the platform's default handling still runs.
 */
package com.evritro.app;

import android.view.KeyEvent;
import android.widget.TextView;

class CashExGoodsEditorListener implements TextView.OnEditorActionListener {
    final CashExGoodsActivity activity;

    CashExGoodsEditorListener(CashExGoodsActivity cashExGoodsActivity) {
        activity = cashExGoodsActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.hideKeyboard();
        return false;
    }

}
