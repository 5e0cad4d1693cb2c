package com.syvetor.basis.componentprovider;

/** How the app is opened from outside it (the floating ball, the red pocket overlay). */
public interface ILaunchProvider {

    /** Whether the app is opened as the launcher opens it, without routing to a page. */
    boolean isSimplifiedMode();
}
