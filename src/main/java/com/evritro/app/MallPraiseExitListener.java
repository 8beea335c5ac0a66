/*
 * Dialog button handler for leaving the exchange flow. It clears addressRequired, dismisses the
 * dialog held by DialogUtils and navigates back from the activity.
 */
package com.evritro.app;

import android.content.DialogInterface;

import com.evritro.app.util.DialogUtils;

class MallPraiseExitListener implements DialogInterface.OnClickListener {

    final MallPraiseActivity activity;

    MallPraiseExitListener(MallPraiseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset first so code run during back navigation sees no address pending.
        activity.addressRequired = false;
        DialogUtils.dismissDialog();
        activity.onBackPressed();
    }
}
