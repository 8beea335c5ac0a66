// Stand-in for Getui PushManager (not on Maven Central): no push service; no-op, the client id is empty.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    public String getClientid(Context context) {
        return "";
    }

    public int setTag(Context context, Tag[] tags) {
        return 0;
    }
}
