package com.norrano.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.NetworkUtil;

/**
 * Refreshes the cached network type on every broadcast delivered here; it keeps no state of its
 * own.
 */
public class NoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig.networkType = NetworkUtil.getNetworkType();
    }

}
