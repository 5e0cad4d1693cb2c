package com.syvetor.basis.componentprovider;

import android.app.Activity;

/** The host app's facts that its pages ask about. */
public interface IAppProvider {
    /** Whether the activity is the app's main (home) activity. */
    boolean isMainActivity(Activity activity);

    /** How long the uninstall page waits for its ad, in milliseconds. */
    int getUninstallATimeout();
}
