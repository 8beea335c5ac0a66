/*
 * On click, closes the dialog that DialogManager holds for this purpose; the stored SetActivity is
 * not used.
 */
package com.evritro.app;

import android.view.View;

import com.evritro.app.util.DialogManager;

class DismissNoBianListener implements View.OnClickListener {
    final SetActivity activity;

    DismissNoBianListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().dismissNoBianDialog();
    }
}
