/*
 * Click handler that delegates straight to the activity's loadPayPage, so any view it is attached
 * to reloads the payment page.
 */
package com.evritro.app;

import android.view.View;

class PayDetailsClickListener implements View.OnClickListener {

    final PayDetailsActivity activity;

    PayDetailsClickListener(PayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPayPage();
    }
}
