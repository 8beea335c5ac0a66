/*
 * On click, closes the dialog it was built with. Nothing is cancelled when that dialog is null or
 * the activity is already finishing.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    DialogDismissClickListener(MainActivitying activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (dialog != null && !activity.isFinishing())
            dialog.cancel();
    }

    private final MainActivitying activity;
    private final Dialog dialog;
}
