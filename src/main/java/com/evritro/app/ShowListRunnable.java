/*
 * Makes SendArticleActivity's menuLayout visible when run; it touches a view, so it must run on
 * the UI thread.
 */
package com.evritro.app;

import android.view.View;

class ShowListRunnable implements Runnable  {
    final SendArticleActivity activity;

    ShowListRunnable(SendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
