// A stand-in for the Kuaishou ad SDK (com.kwad.sdk): no network; the load manager hands out blank ads.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static volatile KsLoadManager loadManager;
    private static volatile boolean personalRecommend = true;

    /** The load manager exists only once the SDK has been initialized (null before, as in the SDK). */
    public static boolean init(Context context, SdkConfig config) {
        if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
            return false;
        }
        if (loadManager == null) {
            loadManager = new BlankLoadManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }
}
