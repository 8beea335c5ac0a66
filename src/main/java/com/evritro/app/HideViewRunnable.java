/*
 * Hides AssistActivity's notifyView with GONE, which also removes it from the layout; it touches a
 * view, so it must run on the UI thread.
 */
package com.evritro.app;

import android.view.View;

class HideViewRunnable implements Runnable {
    final AssistActivity activity;

    HideViewRunnable(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyView.setVisibility(View.GONE);
    }
}
