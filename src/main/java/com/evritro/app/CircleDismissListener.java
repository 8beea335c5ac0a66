/*
 * When the watched dialog is dismissed, plays the animation from AnimUtil.getRote360 on
 * CircleActivity's arrow view.
 */
package com.evritro.app;

import android.content.DialogInterface;

import com.evritro.app.util.AnimUtil;

class CircleDismissListener implements DialogInterface.OnDismissListener {
    final CircleActivity activity;

    CircleDismissListener(CircleActivity circleActivity) {
        activity = circleActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.arrowView.startAnimation(AnimUtil.getRote360());
    }
}
