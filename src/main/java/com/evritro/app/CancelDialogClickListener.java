/*
 * Click handler that RedPacketRequestCallback puts on its action button after a reply. It closes
 * that callback's dialog unless the activity is finishing.
 */
package com.evritro.app;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    CancelDialogClickListener(RedPacketRequestCallback redPacketRequestCallback) {
        owner = redPacketRequestCallback;
    }

    public void onClick(View view) {
        if (owner.dialog != null && !owner.activity.isFinishing())
            owner.dialog.cancel();
    }

    final RedPacketRequestCallback owner;
}
