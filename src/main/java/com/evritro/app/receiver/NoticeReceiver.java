/*
 * Refreshes the shared AppConfig.networkType from UpdateUtils each time a broadcast arrives; the
 * intent itself is never read.
 */
package com.evritro.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.UpdateUtils;

public class NoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig.networkType = UpdateUtils.getNetworkType();
    }

}
