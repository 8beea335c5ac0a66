/*
 * Hosts the feedback SDK's fragment and attaches device and user details to each piece of
 * feedback. onCreate fills a JSON object with the SDK level, channel name, device identifier and
 * current user id, registers it with FeedbackAPI, and then swaps the SDK's fragment into the
 * content container. onDestroy asks FeedbackAPI to release its fragment and activity.
 */
package com.evritro.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ChannelUtils;
import com.evritro.app.config.DeviceUtils;

import org.json.JSONObject;

public class NewFeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed_back_new);
        currentActivity = this;
        JSONObject feedbackExtInfo = new JSONObject();
        // Any failure while building the JSON is printed, and the partly filled object is still
        // registered.
        try {
            feedbackExtInfo.put("SDK", Build.VERSION.SDK);
            feedbackExtInfo.put("c", ChannelUtils.getChannelName(currentActivity));
            feedbackExtInfo.put("uuid", DeviceUtils.getIdentification(currentActivity));
            feedbackExtInfo.put("uid", AppApplication.getInstance().getCurrentUserId());
        } catch (Exception e) {
             e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(feedbackExtInfo);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, FeedbackAPI.getFeedbackFragment());
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedbackAPI.cleanFeedbackFragment();
        FeedbackAPI.cleanActivity();
    }


}
