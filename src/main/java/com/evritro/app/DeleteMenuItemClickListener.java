/*
 * Turns a tap on a swipe menu item into removing that row from SaveActivity1; only index 0, the
 * delete item that DeleteMenuCreator adds, is handled, and any other index does nothing.
 */
package com.evritro.app;

import com.evritro.app.view.swipemenulistview.SwipeMenu;
import com.evritro.app.view.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final SaveActivity1 activity;

    DeleteMenuItemClickListener(SaveActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                activity.removeItem(position);
                break;
        }
    }
}
