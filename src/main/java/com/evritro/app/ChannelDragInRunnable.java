/*
 * Posted action that animates a channel item from location to the spot of gridA's last visible
 * child, then marks the item at position for removal in adapterB. The last visible position is
 * used as a child index. If no child is found there, the exception is caught and ignored, and
 * neither the animation nor the removal mark happens.
 */
package com.evritro.app;

import android.widget.ImageView;

import com.evritro.app.bean.ChannelItem;

class ChannelDragInRunnable implements Runnable {
    final ChannelActivity activity;
    final int[] location;
    final int position;
    final ImageView view;
    final ChannelItem item;

    ChannelDragInRunnable(ChannelActivity activity, ImageView imageView, int[] location, ChannelItem item, int position) {
        this.activity = activity;
        this.view = imageView;
        this.location = location;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            int[] endLocation = new int[2];
            // 获取终点的坐标
            activity.gridA.getChildAt(activity.gridA.getLastVisiblePosition()).getLocationInWindow(endLocation);
            activity.animateItem(view, location, endLocation, item, activity.gridB);
            activity.adapterB.setRemove(position);
        } catch (Exception localException) {
        }
    }

}
