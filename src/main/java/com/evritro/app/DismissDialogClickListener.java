/*
 * On click, closes whatever dialog the shared DialogManager instance holds. The stored activity is
 * never read.
 */
package com.evritro.app;

import android.view.View;

import com.evritro.app.util.DialogManager;

class DismissDialogClickListener implements View.OnClickListener {

    DismissDialogClickListener(MainActivitying activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        DialogManager.getInstance().dismissDialog();
    }

    private final MainActivitying activity;
}
