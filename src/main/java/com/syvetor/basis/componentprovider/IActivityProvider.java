package com.syvetor.basis.componentprovider;

/** Names the activity that ActivityLifecycleTracker leaves out of the activity stack. */
public interface IActivityProvider {
    String getActivityName();
}
