/*
 * Fetches the ad configuration for the launch screen and keeps one ad switch in the app's
 * preferences. A successful body goes to the AdConfigManager singleton to parse. The open flag for
 * ad id "1005" is then read back and written under AppConfig.isShowSpreadKey, so the key holds the
 * result of the last successful response. A failed request or an empty body leaves the stored flag
 * as it was.
 */
package com.evritro.app;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.ad.AdConfigManager;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.LogUtils;

//获取广告配置数据
class AdConfigCallback extends RequestCallBack<String> {
    final LunchActivity1 lunchActivity;

    AdConfigCallback(LunchActivity1 lunchActivity) {
        super();
        this.lunchActivity = lunchActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        LogUtils.log("广告配置----" + stringResponseInfo.result);
        // An empty body returns before parsing, so the previous flag survives.
        if (stringResponseInfo == null || TextUtils.isEmpty(stringResponseInfo.result)) {
            return;
        }
        AdConfigManager.getInstance().parsejson(stringResponseInfo.result);
        boolean isopen = AdConfigManager.getInstance().getAdOpen(
                "1005");
        AppApplication app = AppApplication.getInstance();
        SharedPreferences settings = app.getAppConfigFile();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppConfig.isShowSpreadKey, isopen);
        // commit() writes the preference synchronously before onSuccess returns.
        editor.commit();
    }
}
