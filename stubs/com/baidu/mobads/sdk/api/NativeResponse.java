// A stand-in for the Baidu mobads SDK's NativeResponse (the SDK is not served): only the members the app calls.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {

    int getAdActionType();

    String getAppVersion();

    String getPublisher();

    String getAppPermissionLink();

    String getAppPrivacyLink();
}
