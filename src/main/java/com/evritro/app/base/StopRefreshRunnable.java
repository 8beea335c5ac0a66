/*
 * Turns off the refresh spinner of the BaseListActivity given at construction when run.
 */
package com.evritro.app.base;

class StopRefreshRunnable implements Runnable {

    final BaseListActivity activity;

    StopRefreshRunnable(BaseListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
