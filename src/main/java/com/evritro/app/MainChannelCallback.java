/*
 * Refreshes the channel list from MainActivity and checks it against the user's channels. When the
 * response parses without error and the server list is non-empty, it is compared with
 * ChannelManage.getUserChannel(). If the two differ, the server list is stored through
 * updateServicesChannel. The response's control flag goes to AppConfig.isShowMoreKey in either
 * case.
 */
package com.evritro.app;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.ChannelItem;
import com.evritro.app.bean.ChannelList;
import com.evritro.app.bean.ChannelManage;
import com.evritro.app.config.AppConfig;

import java.util.List;

class MainChannelCallback extends RequestCallBack<String> {
    final MainActivity mainActivity;

    MainChannelCallback(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        JsonResult result = JsonResult.parseJsonObject(stringResponseInfo.result);
        if (result != null && result.noError()) {
            ChannelList channelList = ChannelList
                    .parseJsonObject(result.getData());
            if (channelList != null) {
                List<ChannelItem> headData = channelList.getList();
                if (headData != null && headData.size() > 0) {
                    List<ChannelItem> failData = ChannelManage.getManage(
                            AppApplication.getInstance().getSQLHelper()).getUserChannel();
                    // List.equals needs equal size and item-by-item equals in the same order, so
                    // the same channels in a different order count as a change, and a null local
                    // list never equals.
                    boolean isMarker=!headData.equals(failData);
                    if(isMarker){
                        ChannelManage.getManage(
                                AppApplication.getInstance().getSQLHelper())
                                .updateServicesChannel(channelList.getList());
                    }

                }
                // The flag is written even when the server list is empty and no comparison runs.
                SharedPreferences settings = AppApplication.getInstance().getAppConfigFile();
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(AppConfig.isShowMoreKey, channelList.isControl());
                    editor.commit();
                }
            }
        }

    }
}
