// Stand-in for Umeng feedback FeedbackAgent (not on Maven Central): keeps the conversation and user info
// in memory for the process; nothing is sent anywhere.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.f.a;
import com.umeng.fb.f.m;

public class FeedbackAgent {

    private static final a conversation = new a();
    private static m userInfo;

    public FeedbackAgent(Context context) {
    }

    public a getDefaultConversation() {
        return conversation;
    }

    public m getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(m info) {
        userInfo = info;
    }

    /** No feedback server: nothing to update, reports false. */
    public boolean updateUserInfo() {
        return false;
    }
}
