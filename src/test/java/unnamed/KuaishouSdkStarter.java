package unnamed;

import android.content.Context;

/** Starts the Kuaishou source as the SDK's start does: the source ids are read, then KsSdkInitializer starts the SDK. */
final class KuaishouSdkStarter {

    private KuaishouSdkStarter() {
    }

    static KsSdkInitializer start(Context context) {
        AdSourceConfigManager.init();
        KsSdkInitializer initializer = new KsSdkInitializer();
        initializer.load(context, AdConfig4.newBuilder().setBannerKey("90010").build());
        return initializer;
    }
}
