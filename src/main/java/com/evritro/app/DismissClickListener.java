/*
 * Dialog button listener for UserInfoActivity that only dismisses the dialog it was clicked in.
 */
package com.evritro.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    DismissClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
