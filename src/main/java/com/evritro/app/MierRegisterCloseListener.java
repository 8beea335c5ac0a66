/*
 * Close button handler. While the login panel is shown it hides the panel and refreshes the title;
 * otherwise it leaves the screen through onBackPressed.
 */
package com.evritro.app;

import android.view.View;

class MierRegisterCloseListener implements View.OnClickListener {

    final MierRegisterActivity activity;

    MierRegisterCloseListener(MierRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.panelShown) {
            activity.loginPanel.setVisibility(View.GONE);
            activity.updateTitleForPanel();
        } else {
            activity.onBackPressed();
        }
    }
}
