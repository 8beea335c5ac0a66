/*
 * Dialog button listener for UserShareActivity that closes the dialog by calling dismiss and then
 * cancel on it.
 */
package com.evritro.app;

import android.content.DialogInterface;

class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
    final UserShareActivity activity;

    CancelDialogClickListener2(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
