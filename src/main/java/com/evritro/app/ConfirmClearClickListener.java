/*
 * Dialog button listener that dismisses the dialog first and then asks UserShareActivity to clear
 * the favorites.
 */
package com.evritro.app;

import android.content.DialogInterface;

class ConfirmClearClickListener implements DialogInterface.OnClickListener {
    final UserShareActivity activity;

    ConfirmClearClickListener(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.clearFavorites();
    }
}
