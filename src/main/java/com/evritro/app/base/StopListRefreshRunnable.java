/*
 * Ends the BaseListFragment's refresh spinner; flushData posts this 2000 ms after it starts a
 * reload.
 */
package com.evritro.app.base;

class StopListRefreshRunnable implements Runnable {

    final BaseListFragment fragment;

    StopListRefreshRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
