/*
 * Maps the checked radio button of the amount group to a fixed withdrawal amount of 30, 50 or 100.
 * The amount is written straight into the owning activity's cashAmount field, which submitCash
 * later sends; an unmatched id leaves the previous amount unchanged.
 */
package com.evritro.app.activity.earn;

import android.widget.RadioGroup;

import com.evritro.app.R;

/** 提现金额变化*/
class CashAmountListener implements RadioGroup.OnCheckedChangeListener {

    CashAmountListener(WeizCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
        case R.id.weiz_cash_v1:
            /* 30块?*/
            activity.cashAmount = 30 ;
            break;
        case R.id.weiz_cash_v2:
            /* 50块?*/
            activity.cashAmount = 50 ;
            break;
        case R.id.weiz_cash_v3:
            /* 100块?*/
            activity.cashAmount = 100 ;
            break;
        }
    }

    final WeizCashActivity activity ;
}
