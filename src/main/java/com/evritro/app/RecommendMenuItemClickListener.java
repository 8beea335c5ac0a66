/*
 * Routes swipe menu clicks on TuiJianListActivity: item index 0 removes the article at the
 * position passed as i, and any other index is ignored.
 */
package com.evritro.app;

import com.evritro.app.view.swipemenulistview.SwipeMenu;
import com.evritro.app.view.swipemenulistview.SwipeMenuListView;

class RecommendMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final TuiJianListActivity activity;

    RecommendMenuItemClickListener(TuiJianListActivity recommendactivity) {
        activity = recommendactivity;
    }

    @Override
    public void onMenuItemClick(int i, SwipeMenu swipemenu, int j) {
        switch (j) {
            default:
                return;

            case 0:
                activity.removeArticle(i);
                break;
        }
    }
}
