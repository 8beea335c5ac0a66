/*
 * Hides VideoWebActivity's loading widgets on message 0 and its title bar on message 1. The
 * literal 8 passed to setVisibility is View.GONE, so these views also stop taking layout space.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

class VideoWebHandler extends Handler {
    final VideoWebActivity activity;

    VideoWebHandler(VideoWebActivity videoWebActivity) {
        activity = videoWebActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.progressBar.setVisibility(8);
                activity.loadingText.setVisibility(8);
                break;
            case 1:
                activity.titleLayout.setVisibility(8);
                break;
        }
    }
}
