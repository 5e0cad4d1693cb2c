// A stand-in for the Umeng crash SDK's UMCrashCallback (com.umeng.umcrash), which no registry serves.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
