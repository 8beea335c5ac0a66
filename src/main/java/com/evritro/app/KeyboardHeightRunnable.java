/*
 * Measures how much of the screen lies below bottomBar and gives menuLayout that height, then sets
 * bottomBar's tag to true. It relies on layout having finished, so that the screen position and
 * height it reads are real.
 */
package com.evritro.app;

import com.evritro.app.util.ScreenUtils;

class KeyboardHeightRunnable implements Runnable  {
    final SendArticleActivity activity;

    KeyboardHeightRunnable(SendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] position = new int[2];
        activity.bottomBar.getLocationOnScreen(position);
        float y = position[1] + activity.bottomBar.getHeight();
        int totalHeight = ScreenUtils.getHeightPixels();
        // For example, a screen of 1920 px with the bar's top at 1000 and a height of 100 gives
        // 1920 - 1100 = 820 px.
        int keyboardHeight = (int) (totalHeight - y);
        activity.menuLayout.getLayoutParams().height = keyboardHeight;
        activity.bottomBar.setTag(true);
    }
}
