/*
 * Opens the app's store page based on the result of the install check. Message 0 uses a generic
 * market link, while 1 and 2 launch a specific store app's activity directly. If a targeted launch
 * throws, the handler retries with the generic link. Whether a launch worked is saved under
 * AppConfig.isToMarketKey in the activity's preferences.
 */
package com.evritro.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ToastUtil;

class MarketIntentHandler extends Handler {

    MarketIntentHandler(MainActivitying activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        boolean isMarketOk = true;
        Intent intent = new Intent();
        switch (msg.what) {
            case 0:
                Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(AppApplication.getInstance().getPackageName()).toString());
                intent = new Intent("android.intent.action.VIEW", uri);
                break;

            case 1:
                intent.setAction("android.intent.action.VIEW");
                intent.setPackage(AppApplication.getInstance().getPackageName());
                intent.addCategory("android.intent.category.BROWSABLE");
                // This case puts a fixed package id in the link rather than the app's own.
                intent.setData(Uri.parse("market://details?id=com.miercnnew.app"));
                intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.assistant.link.LinkProxyActivity");
                break;

            case 2:
                intent.setAction("android.intent.action.VIEW");
                intent.setPackage(AppApplication.getInstance().getPackageName());
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setData(Uri.parse((new StringBuilder()).append("market://details?id=").append(AppApplication.getInstance().getPackageName()).toString()));
                intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
                break;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Message 0 already used the generic link, so on its failure the flag is just set
            // false, with no retry and no toast.
            if (msg.what != 0) {
                Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(AppApplication.getInstance().getPackageName()).toString());
                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                try {
                    activity.startActivity(intent2);
                } catch (Exception e1) {
                    ToastUtil.showText(AppApplication.getInstance().getString(R.string.userpagefragment_nomark));
                    e1.printStackTrace();
                    isMarketOk = false;
                }
            } else {
                isMarketOk = false;
            }
        }
        // The flag is written after every message, success included, so it reflects the latest
        // attempt. commit writes synchronously.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean(AppConfig.isToMarketKey, isMarketOk);
        editor.commit();
    }

    private final MainActivitying activity;
}
