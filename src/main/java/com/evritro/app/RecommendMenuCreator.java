/*
 * Builds the swipe menu for TuiJianListActivity's list. Each row gets one item with a red-orange
 * background, the delete icon and a width of 90 dp converted to pixels. As the only item, it sits
 * at index 0, which is the index RecommendMenuItemClickListener acts on.
 */
package com.evritro.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.swipemenulistview.SwipeMenu;
import com.evritro.app.view.swipemenulistview.SwipeMenuCreator;
import com.evritro.app.view.swipemenulistview.SwipeMenuItem;

class RecommendMenuCreator implements SwipeMenuCreator {
    final TuiJianListActivity activity;

    RecommendMenuCreator(TuiJianListActivity recommendactivity) {
        activity = recommendactivity;
    }

    @Override
    public void create(SwipeMenu swipemenu) {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
        swipemenuitem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
        swipemenuitem.setWidth(ScreenUtils.dip2px(activity, 90F));
        swipemenuitem.setIcon(R.drawable.ic_delete);
        swipemenu.addMenuItem(swipemenuitem);
    }
}
