/*
 * Closes the dialog held by the DialogManager singleton through dismissNoBianDialog, whichever
 * view was clicked; the fragment passed in is only stored.
 */
package com.evritro.app.detail;

import android.view.View;

import com.evritro.app.util.DialogManager;

class DismissDialogClickListener implements View.OnClickListener {

    final NewsDetailFragment2 detailFragment;

    DismissDialogClickListener(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().dismissNoBianDialog();
    }
}
