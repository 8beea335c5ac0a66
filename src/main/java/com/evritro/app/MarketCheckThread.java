/*
 * Checks off the main thread which of two store packages is installed and posts the result to the
 * handler. It sends message 1 for the first package, 2 for the second and 0 for neither. When both
 * are installed, the first is chosen.
 */
package com.evritro.app;

import android.os.Handler;

import com.evritro.app.config.DeviceUtils;

class MarketCheckThread extends Thread {
    final MainActivity mainActivity;
    final Handler handler;
    MarketCheckThread(MainActivity mainActivity, Handler handler) {
        super();
        this.mainActivity = mainActivity;
        this.handler = handler;
    }
    @Override
    public void run() {
        if( DeviceUtils.isInstallByread("com.tencent.android.qqdownloader")){
            handler.sendEmptyMessage(1);
        }else if (DeviceUtils.isInstallByread("com.xiaomi.market")) {
            handler.sendEmptyMessage(2);
        }else {
            handler.sendEmptyMessage(0);
        }
    }
}
