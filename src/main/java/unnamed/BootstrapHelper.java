package unnamed;

import android.app.Application;

/**
 * Prepares the SDK's process storage at init.
 */
public final class BootstrapHelper {

    private BootstrapHelper() {
    }

    public static void init(Application application) {
        MmkvProvider.getInstance().init();
    }
}
