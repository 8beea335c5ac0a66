/*
 * Drives the result page's single button: after a successful submission it leaves through
 * onBackPressed, which reports RESULT_OK, and otherwise it resends the withdrawal request.
 */
package com.evritro.app.activity.earn;

import android.view.View;

class ResultClickListener implements View.OnClickListener {

    ResultClickListener(WeizCashResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.succeeded) {
            activity.onBackPressed();
        } else {
            activity.submitWithdraw();
        }
    }

    final WeizCashResultActivity activity ;
}
