/*
 * Makes both circleGrid and menuLayout of SendArticleActivity visible in one step; it touches
 * views, so it must run on the UI thread.
 */
package com.evritro.app;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final SendArticleActivity activity;

    ShowViewsRunnable(SendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.circleGrid.setVisibility(View.VISIBLE);
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
