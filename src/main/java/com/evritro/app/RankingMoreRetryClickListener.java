/*
 * Calls RankingListMoreActivity's applyTheme() on every click of the view this listener is
 * attached to.
 */
package com.evritro.app;

import android.view.View;

class RankingMoreRetryClickListener implements android.view.View.OnClickListener {
    final RankingListMoreActivity activity;

    RankingMoreRetryClickListener(RankingListMoreActivity rankinglistmoreactivity) {
        activity = rankinglistmoreactivity;
    }

    @Override
    public void onClick(View view) {
        activity.applyTheme();
    }
}
