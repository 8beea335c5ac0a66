/*
 * Handles the skip tap on the launch screen. It swaps the skip text for a rotating image, sets the
 * activity's paused flag and calls jumpToMain straight away.
 */
package com.evritro.app;

import android.view.View;

class LunchSkipClickListener implements View.OnClickListener {

    final LunchActivity1 lunchActivity;

    LunchSkipClickListener(LunchActivity1 lunchActivity) {
        super();
        this.lunchActivity = lunchActivity;
    }

    @Override
    public void onClick(View v) {
        lunchActivity.skipText.setVisibility(View.GONE);
        lunchActivity.skipImageView.setVisibility(View.VISIBLE);
        lunchActivity.skipImageView.setAnimation(lunchActivity.rotateAnimation);
        lunchActivity.rotateAnimation.startNow();
        lunchActivity.paused = true;
        lunchActivity.jumpToMain();
    }

}
