/*
 * Refreshes SetActivity's text-size label from textSizeOptions, indexed by the shared
 * AppConfig.loadState; the message contents are ignored, and the update runs on this handler's
 * looper thread.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;

class SetHandler extends Handler {
    final SetActivity activity;

    SetHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // AppConfig.loadState must be a valid index into textSizeOptions.
        activity.textSizeValue.setText(activity.textSizeOptions[AppConfig.loadState]);
    }
}
