package com.yao.guang.adcore.core.managers;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Follows the whole process going to the foreground and the background.
 */
public final class ProcessLifecycleObserver implements LifecycleEventObserver {

    private static final ProcessLifecycleObserver INSTANCE = new ProcessLifecycleObserver();

    private volatile boolean foreground;

    private ProcessLifecycleObserver() {
    }

    /** Registers the observer; call on the main thread. */
    public static void register() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(INSTANCE);
    }

    public static boolean isForeground() {
        return INSTANCE.foreground;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            foreground = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            foreground = false;
        }
    }
}
