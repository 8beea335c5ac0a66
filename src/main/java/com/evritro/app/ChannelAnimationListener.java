/*
 * Completes the flying-item animation between ChannelActivity's two channel grids. While the
 * animation runs it holds the activity's animating flag true. On end it removes the moving view
 * from its parent group, reveals the hidden item in the destination adapter and drops the item
 * from the source adapter. It picks the direction by whether the target grid is a DragGrid, so a
 * DragGrid target means adapterB receives and adapterA loses the item.
 */
package com.evritro.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.evritro.app.view.DragGrid;

class ChannelAnimationListener implements Animation.AnimationListener {
    final ChannelActivity activity;
    final View view;
    final ViewGroup group;
    final GridView gridView;

    ChannelAnimationListener(ChannelActivity channelActivity, ViewGroup viewGrop, final View view,
                             GridView gridView) {
        activity = channelActivity;
        group = viewGrop;
        this.view = view;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        group.removeView(view);
        // 判断是否为DragGrid
        if (gridView instanceof DragGrid) {
            activity.adapterB.setVisible(true);
            activity.adapterB.notifyDataSetChanged();
            activity.adapterA.remove();
        } else {
            activity.adapterA.setVisible(true);
            activity.adapterA.notifyDataSetChanged();
            activity.adapterB.remove();
        }
        activity.animating = false;
    }
}
