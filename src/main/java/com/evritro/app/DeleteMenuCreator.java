/*
 * Builds the swipe menu for each list row: a single delete item with a fixed solid background
 * colour, a width of 90dp converted to pixels and the delete icon. It is the only item added, so
 * its menu index is 0, which is the index that DeleteMenuItemClickListener handles.
 */
package com.evritro.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.swipemenulistview.SwipeMenu;
import com.evritro.app.view.swipemenulistview.SwipeMenuCreator;
import com.evritro.app.view.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final Activity activity;

    DeleteMenuCreator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // dip2px converts 90dp to pixels for this screen's density, so the button keeps the same
        // physical width on every device.
        deleteItem.setWidth(ScreenUtils.dip2px(activity, 90.0F));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
