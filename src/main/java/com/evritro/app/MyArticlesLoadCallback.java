/*
 * Loads the user's thread list for first display. The activity's load state is set to 2 when the
 * request starts, 1 on failure and 3 after any success reply. A reply with error "0" replaces
 * threadList and binds a new ForumListAdapter to the list view.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.ForumListAdapter;
import com.evritro.app.bean.ForumList;

class MyArticlesLoadCallback extends RequestCallBack<String> {

    final MyArcriesActivity activity;

    MyArticlesLoadCallback(MyArcriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadState(2);
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.showLoadState(1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ForumList list = null;
        try {
            list = JSONObject.parseObject(responseInfo.result,
                    ForumList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Putting the constant first makes the check false for a null error, so a missing field
        // counts as failure without throwing.
        if (list != null && "0".equals(list.getError())) {
            activity.threadList = list.getNewsList();
            activity.adapter = new ForumListAdapter(activity.threadList,
                    activity.currentActivity, activity);
            activity.listView.setAdapter(activity.adapter);
        }
        // Set even when parsing failed, so a bad body still ends the loading state with no adapter
        // change.
        activity.showLoadState(3);
    }
}
