/*
 * Saves the app configuration returned at launch. When the wrapped JsonResult reports no error,
 * the whole raw response is stored under AppConfig.appConfigKey. The data part is then parsed into
 * an APPConfig to store two derived flags: the mutual-promotion switch and the upgrade switch. If
 * the data part fails to parse, only the raw string is kept and both flag keys keep their earlier
 * values.
 */
package com.evritro.app;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.LogUtils;

//保存服务器返回的app配置信息
class AppConfigCallback extends RequestCallBack<String> {

    final LunchActivity1 lunchActivity;

    AppConfigCallback(LunchActivity1 lunchActivity) {
        super();
        this.lunchActivity = lunchActivity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        JsonResult result = JsonResult.parseJsonObject(stringResponseInfo.result);
        LogUtils.log("peizhi ------" + stringResponseInfo.result);
        if (result.noError()) {
            SharedPreferences.Editor editor = AppApplication.getInstance().getAppConfigFile().edit();
            // The full response, envelope included, is stored, so readers of this key must unwrap
            // it again.
            editor.putString(AppConfig.appConfigKey, stringResponseInfo.result);
            editor.commit();
            LogUtils.log("提交成功 ------");
            APPConfig config = null;
            try {
                config = JSON.parseObject(result.getData(), APPConfig.class);
            } catch (JSONException e) {
            }
            // config stays null when fastjson throws JSONException, which skips the flag writes.
            if (config != null) {
                // The same editor is reused, so the second commit adds only these two keys.
                editor.putBoolean(AppConfig.isHuTuiKey, config.isApphutui_control());
                editor.putBoolean(AppConfig.isUpgradeKey, config.getIsUpgrade());
                editor.commit();
            }
        }

    }
}
