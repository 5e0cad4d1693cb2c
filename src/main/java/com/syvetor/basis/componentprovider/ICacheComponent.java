package com.syvetor.basis.componentprovider;

import android.content.Context;

/** Clears the app's caches, then tells the caller on the main thread. */
public interface ICacheComponent {
    void clearCache(Context context, Runnable onCleared);
}
