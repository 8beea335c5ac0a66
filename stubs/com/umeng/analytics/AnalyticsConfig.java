// Stand-in for Umeng analytics AnalyticsConfig (not on Maven Central): no-op.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
