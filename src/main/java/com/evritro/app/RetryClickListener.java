/*
 * Resubmits the invite code through the activity, using the views, dialog and default amount
 * stored in the owning RedPacketRequestCallback.
 */
package com.evritro.app;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    RetryClickListener(RedPacketRequestCallback redPacketRequestCallback) {
        this.owner = redPacketRequestCallback;
    }

    public void onClick(View v) {
        owner.activity.submitInviteCode(owner.dialog, owner.loadingView, owner.statusText, owner.actionButton, owner.retryButton, owner.inviteCode, owner.defaultMoney);
    }

    final RedPacketRequestCallback owner;
}
