/*
 * On a dialog button press, closes the dialog and then asks SaveActivity1 to load its next page of
 * items.
 */
package com.evritro.app;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SaveActivity1 activity;

    DismissDialogListener(SaveActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadNextPage();
    }
}
