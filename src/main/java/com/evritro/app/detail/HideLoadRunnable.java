/*
 * Hides CircleListFragment's notice view; the fragment posts this two seconds after showing a
 * notice.
 */
package com.evritro.app.detail;

class HideLoadRunnable implements Runnable {
    final CircleListFragment owner;

    HideLoadRunnable(CircleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.notifyView.setVisibility(8);
    }
}
