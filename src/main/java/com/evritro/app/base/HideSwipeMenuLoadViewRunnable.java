/*
 * Sets the notify banner of the BaseSwipeMenuListActivity given at construction to GONE when run,
 * and changes nothing else.
 */
package com.evritro.app.base;

import android.view.View;

class HideSwipeMenuLoadViewRunnable implements Runnable {

    final BaseSwipeMenuListActivity activity;

    HideSwipeMenuLoadViewRunnable(BaseSwipeMenuListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.notifyView.setVisibility(View.GONE);
    }

}
