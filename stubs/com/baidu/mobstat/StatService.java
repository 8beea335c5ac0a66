// Stand-in for Baidu mobstat StatService (not on Maven Central): no-op, nothing is reported.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void setAppChannel(Context context, String channel, boolean withLastChannel) {
    }
}
