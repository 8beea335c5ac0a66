// Stand-in for xUtils 2 LogUtils (not on Maven Central): logs through android.util.Log with the caller's class as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void e(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String tag = caller.getClassName();
        Log.e(tag.substring(tag.lastIndexOf('.') + 1) + "." + caller.getMethodName(), content);
    }
}
