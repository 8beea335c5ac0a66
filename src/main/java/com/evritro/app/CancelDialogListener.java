/*
 * Closes the dialog whose button was pressed by dismissing and then cancelling it; the held
 * activity is not used by the click.
 */
package com.evritro.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SaveActivity1 activity;

    CancelDialogListener(SaveActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog1.dismiss();
        dialog1.cancel();
    }
}
