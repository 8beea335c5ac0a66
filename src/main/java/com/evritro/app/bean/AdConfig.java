/*
 * Plain data holder for an ad configuration: a supported range for Android kept as two strings,
 * the channels it applies to, and an on/off switch. Getters and setters store and return values
 * unchanged, with no checks.
 */
package com.evritro.app.bean;

import java.util.List;

public class AdConfig {
    private String config_support_range_android_min;
    private String config_support_range_android_max;

    /**
     * Null until set; the getter returns the stored list itself, with no copy or empty default.
     */
    private List<String>  include_channels;

    /**
     * False unless set.
     */
    private boolean switch_btn;

    public String getConfig_support_range_android_min() {
        return config_support_range_android_min;
    }

    public void setConfig_support_range_android_min(
            String config_support_range_android_min) {
        this.config_support_range_android_min = config_support_range_android_min;
    }

    public String getConfig_support_range_android_max() {
        return config_support_range_android_max;
    }

    public void setConfig_support_range_android_max(
            String config_support_range_android_max) {
        this.config_support_range_android_max = config_support_range_android_max;
    }

    public List<String> getInclude_channels() {
        return include_channels;
    }

    public void setInclude_channels(List<String> include_channels) {
        this.include_channels = include_channels;
    }

    public boolean isSwitch_btn() {
        return switch_btn;
    }

    public void setSwitch_btn(boolean switch_btn) {
        this.switch_btn = switch_btn;
    }
}
