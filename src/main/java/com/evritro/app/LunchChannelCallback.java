/*
 * Syncs the headline channel list fetched at launch with the local channel table. The server list
 * is checked against every channel from ChannelManage.getAllChannel(). If the counts differ, or
 * the pairwise check finds a mismatch, the whole server list replaces the stored channels through
 * updateServicesChannel. Whenever the response parses, its control flag is also written under
 * AppConfig.isShowMoreKey.
 */
package com.evritro.app;

import android.content.SharedPreferences;
import android.text.TextUtils;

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

//获取头条频道
class LunchChannelCallback extends RequestCallBack<String> {
    final LunchActivity1 lunchActivity;
    LunchChannelCallback(LunchActivity1 lunchActivity) {
        super();
        this.lunchActivity = lunchActivity;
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
                            AppApplication.getInstance().getSQLHelper()).getAllChannel();
                    // Differing sizes skip the item check and force an update.
                    boolean isMarker=headData.size() != failData.size();
                    if (!isMarker) {//相等
                        // Each server item must find a local item with the same id, in any order.
                        // Example: server [id1, id2] against local [id2, id1]. For id1, j=0 sets
                        // isError to true, then j=1 matches, clears it and removes that entry,
                        // leaving [id2]. id2 then matches at j=0, so no update runs.
                        for (int i = 0; i < headData.size(); i++) {
                            ChannelItem channelItem = headData.get(i);
                            boolean isError = false;
                            for (int j = 0; j < failData.size(); j++) {
                                ChannelItem failItem = failData.get(j);
                                // A null item on either side counts as a mismatch and ends the
                                // search.
                                if (channelItem == null||failItem==null) {
                                    isError = true;
                                    break;
                                }
                                if (channelItem.getId() == failItem.getId()) {
                                    // Names are compared only when both are non-empty; an empty
                                    // name on either side matches by id alone.
                                    if (!TextUtils.isEmpty(channelItem.getNav_name()) && !TextUtils.isEmpty(failItem.getNav_name())) {
                                        if (!channelItem.getNav_name().equals(failItem.getNav_name())) {
                                            isError = true;
                                            break;
                                        }else {
                                            isError = false;
                                            // Removing the matched local item stops it from
                                            // matching a second server item with the same id.
                                            failData.remove(j);
                                            break;
                                        }
                                    } else {
                                        isError = false;
                                        failData.remove(j);
                                        break;
                                    }
                                }else {
                                    // A different id only marks a mismatch for now; a later local
                                    // item with the same id clears it.
                                    isError = true;
                                }
                            }
                            // The first server item with no match stops the scan and forces an
                            // update.
                            if (isError) {
                                isMarker = true;
                                break;
                            }
                        }
                    }
                    if(isMarker){
                        ChannelManage.getManage(
                                AppApplication.getInstance().getSQLHelper())
                                .updateServicesChannel(channelList.getList());
                    }

                }
                // The flag is stored even when the list is empty and no update runs.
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
