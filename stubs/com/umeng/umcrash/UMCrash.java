// A stand-in for the Umeng crash SDK's UMCrash (com.umeng.umcrash), which no registry serves.
package com.umeng.umcrash;

public class UMCrash {
    public static void setAppVersion(String version, String subVersion, String buildId) {
    }

    public static void registerUMCrashCallback(UMCrashCallback callback) {
    }
}
