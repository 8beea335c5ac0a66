/*
 * Runs a resend countdown on the activity's action button, one message per second, reading and
 * writing the activity's countdown field.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    CountdownHandler(MainActivitying activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each tick posts message 0 to the activity's handler after 1000 ms. Starting from 60, the
        // button stays disabled for 60 ticks, then is re-enabled and the counter reset to 60.
        if (activity.countdown > 0) {
            activity.actionButton.setEnabled(false);
            activity.actionButton.setText((new StringBuilder()).append(activity.countdown).append("\u79D2").toString());
            activity.handler.sendEmptyMessageDelayed(0, 1000L);
            activity.countdown--;
        } else {
            activity.actionButton.setEnabled(true);
            activity.actionButton.setText("\u91CD\u65B0\u83B7\u53D6");
            activity.countdown = 60;
        }
    }

    private final MainActivitying activity;
}
