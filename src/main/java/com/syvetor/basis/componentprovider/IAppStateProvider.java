package com.syvetor.basis.componentprovider;

/** Told when the app comes to the foreground or goes to the background (by ActivityLifecycleTracker). */
public interface IAppStateProvider {
    void onAppForeground();

    void onAppBackground();

    void refreshOnForeground();

    void syncOnBackground();

    /** Whether coming back from the background must not open the splash screen. */
    boolean isNavigationBlocked();
}
