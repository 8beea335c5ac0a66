/*
 * Passes swipe-menu taps to the activity: position is the list row, and index is the item inside
 * that row's menu.
 */
package com.evritro.app;

import com.evritro.app.view.swipemenulistview.SwipeMenu;
import com.evritro.app.view.swipemenulistview.SwipeMenuListView;

/**
 * The delete item of "my shares" (index 0, the only one DeleteMenuCreator adds) removes that row.
 */
class ShareMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final UserShareActivity activity;

    ShareMenuItemClickListener(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Other indices are ignored, so any added menu item needs its own branch here.
        if (index == 0) {
            activity.removeFavorite(position);
        }
    }
}
