/*
 * Closes the invite activity's share dialog when the view this listener is attached to is clicked.
 */
package com.evritro.app;

import android.view.View;

class InviteDialogDismissListener implements View.OnClickListener {

    final InviteActivity inviteActivity;

    InviteDialogDismissListener(InviteActivity inviteActivity) {
        super();
        this.inviteActivity = inviteActivity;
    }

    @Override
    public void onClick(View v) {
        inviteActivity.shareDialog.dismiss();
    }
}
