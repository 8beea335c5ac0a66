/*
 * Calls RankingListActivity's applyTheme() on every click of the view this listener is attached
 * to.
 */
package com.evritro.app;

import android.view.View;

class RankingRetryClickListener implements android.view.View.OnClickListener {
    final RankingListActivity activity;

    RankingRetryClickListener(RankingListActivity rankinglistactivity) {
        activity = rankinglistactivity;
    }

    @Override
    public void onClick(View view) {
        activity.applyTheme();
    }
}
