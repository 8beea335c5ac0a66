/*
 * Opens RankingListMoreActivity from the ranking list through an explicit intent that carries no
 * extras.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;

class RankingMoreClickListener implements android.view.View.OnClickListener {
    final RankingListActivity activity;

    RankingMoreClickListener(RankingListActivity rankinglistactivity) {
        activity = rankinglistactivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, RankingListMoreActivity.class));
    }
}
