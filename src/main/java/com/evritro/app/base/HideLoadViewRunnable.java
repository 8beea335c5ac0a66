/*
 * Hides the notify banner of the BaseListActivity given at construction by setting it to GONE when
 * run.
 */
package com.evritro.app.base;

import android.view.View;

class HideLoadViewRunnable implements Runnable {

    final BaseListActivity activity;

    HideLoadViewRunnable(BaseListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.notifyView.setVisibility(View.GONE);
    }

}
