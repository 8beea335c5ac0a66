/*
 * On click, cancels the given dialog and then asks the activity to show its HongBao dialog, so the
 * second dialog replaces the first.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

    DialogCancelClickListener(MainActivitying activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
        activity.showHongBaoDialog();
    }

    private final MainActivitying activity;
    private final Dialog dialog;
}
