package com.yao.guang.base.log;

/**
 * The SDK's log switches: each one opens the log output of one part of the SDK, under its tag.
 */
public enum LogConfigE {
    AD_LOAD,
    AD_LOADER_INTERCEPT,
    AD_SOURCE,
    AD_STATIST_LOG,
    AD_STAT_UPLOAD_TAG,
    BEHAVIOR,
    HIGH_ECPM,
    INNER_SENSORS_DATA,
    NET_REQUEST,
    PUSH,
    RECORD_AD_SHOW_COUNT,
    USER_TAG,
    WIND_CONTROL;

    public String getTag() {
        return name();
    }
}
