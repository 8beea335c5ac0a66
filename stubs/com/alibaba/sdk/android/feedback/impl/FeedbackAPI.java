// Stand-in for Alibaba (Bailian) FeedbackAPI (not on Maven Central): no feedback service here; the feedback
// fragment is an empty page.
package com.alibaba.sdk.android.feedback.impl;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class FeedbackAPI {

    private static Fragment feedbackFragment;

    public static void setAppExtInfo(JSONObject extInfo) {
    }

    public static Fragment getFeedbackFragment() {
        if (feedbackFragment == null) {
            feedbackFragment = new Fragment();
        }
        return feedbackFragment;
    }

    public static void cleanFeedbackFragment() {
        feedbackFragment = null;
    }

    public static void cleanActivity() {
    }
}
