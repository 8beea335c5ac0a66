/*
 * Checks on a background thread which of two app-store packages is installed. It reports to the
 * given handler as message 1 for the first, 2 for the second, or 0 for neither, matching the cases
 * MarketIntentHandler handles.
 */
package com.evritro.app;

import android.os.Handler;

import com.evritro.app.config.DeviceUtils;

class InstallCheckThread extends Thread {

    InstallCheckThread(MainActivitying activity, Handler marketIntentHandler) {
        this.activity = activity;
        handler = marketIntentHandler;
    }

    public void run() {
        if (DeviceUtils.isInstallByread("com.tencent.android.qqdownloader"))
            handler.sendEmptyMessage(1);
        else
        if (DeviceUtils.isInstallByread("com.xiaomi.market"))
            handler.sendEmptyMessage(2);
        else
            handler.sendEmptyMessage(0);
    }

    private final MainActivitying activity;
    private final Handler handler;
}
