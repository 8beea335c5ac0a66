package com.evritro.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ToastUtil;

/**
 * 处理跳转到Market的handler
 */
class MainMarketHandler extends Handler {
    final MainActivity mainActivity;
    MainMarketHandler(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        // isToMarket stays true unless every attempt made for this message throws.
        boolean isToMarket=true;
        Intent intent=new Intent();
        switch (msg.what) {
            case 0:
                Uri uri=Uri.parse("market://details?id=" + AppApplication.getInstance().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case 1:
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(AppApplication.getInstance().getPackageName());
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("market://details?id=com.example.app"));
                // setClassName fixes the target component, so the intent only starts when that
                // store app is present; otherwise the fallback below runs.
                intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.assistant.link.LinkProxyActivity");
                break;
            case 2:
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(AppApplication.getInstance().getPackageName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setData(Uri.parse("market://details?id="+ AppApplication.getInstance().getPackageName()));
                intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
                break;

        }
        try {
            mainActivity.startActivity(intent);
        } catch (Exception e) {
            // Code 0 already used the plain link, so a failure there is not retried.
            if(msg.what!=0){
                Uri uri=Uri.parse("market://details?id="+ AppApplication.getInstance().getPackageName());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mainActivity.startActivity(intent2);
                } catch (Exception ee) {
                    // Only when the fallback also fails is a toast shown and false stored.
                    ToastUtil.showText(AppApplication.getInstance().getString(R.string.userpagefragment_nomark));
                    ee.printStackTrace();
                    isToMarket=false;
                }
            }else {
                isToMarket=false;
            }


        }
        SharedPreferences.Editor editor = mainActivity.prefs.edit();
        editor.putBoolean(AppConfig.isToMarketKey, isToMarket);
        editor.commit();
    }
}
