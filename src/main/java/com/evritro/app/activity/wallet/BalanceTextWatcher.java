/*
 * Strips leading zeros from the withdrawal amount as the user types.
 */
package com.evritro.app.activity.wallet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 提现金额按整元输入，去掉开头多余的 0
 */
class BalanceTextWatcher implements TextWatcher {

    final BalanceGet activity;

    BalanceTextWatcher(BalanceGet activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deletes one zero per change. Deleting inside afterTextChanged runs this again, so "007"
        // becomes "07" and then "7", while a lone "0" stays.
        if (s.length() > 1 && s.charAt(0) == '0') {
            s.delete(0, 1);
        }
    }
}
