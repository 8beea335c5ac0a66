/*
 * Mirror of ChannelDragInRunnable: animates the item from location toward gridB's last visible
 * child and marks position for removal in adapterA. If gridB has no child at that index, the
 * resulting exception is swallowed and neither the animation nor the removal mark takes place.
 */
package com.evritro.app;

import android.widget.ImageView;

import com.evritro.app.bean.ChannelItem;

class ChannelDragOutRunnable implements Runnable {
    final ChannelActivity activity;
    final int[] location;
    final int position;
    final ImageView view;
    final ChannelItem item;

    ChannelDragOutRunnable(ChannelActivity activity, ImageView imageView, int[] location, ChannelItem item, int position) {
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
            activity.gridB.getChildAt(activity.gridB.getLastVisiblePosition()).getLocationInWindow(endLocation);
            activity.animateItem(view, location, endLocation, item, activity.gridA);
            // 更新数据
            activity.adapterA.setRemove(position);
        } catch (Exception localException) {
        }
    }

}
