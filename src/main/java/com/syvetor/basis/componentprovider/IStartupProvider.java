package com.syvetor.basis.componentprovider;

/** The app's start (AppBootstrapper.startSdk): whether it has run, and what waits for it. */
public interface IStartupProvider {

    boolean isReady();

    /** Runs the callback once the start has run: at once when it has. */
    void onReady(Runnable callback);
}
