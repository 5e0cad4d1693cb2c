/*
 * Runs Runnables on the main thread, on one lazily started background HandlerThread, or on a
 * shared worker pool. Both Handlers are created on first use and then kept in static fields for
 * the life of the process. The remove methods do nothing until the matching post method has
 * created its Handler. Null runnables are ignored everywhere.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {
    private static Handler mainHandler;          // 主线程Handler
    private static Handler backgroundHandler;    // 后台线程Handler
    private static HandlerThread backgroundThread;         // 后台线程

    public static void removeMainCallbacks(final Runnable runnable) {
        if (runnable != null && ThreadHelper.mainHandler != null) {
            ThreadHelper.mainHandler.removeCallbacks(runnable);
        }
    }

    public static void removeBackgroundCallbacks(final Runnable runnable) {
        if (runnable != null && ThreadHelper.backgroundHandler != null) {
            ThreadHelper.backgroundHandler.removeCallbacks(runnable);
        }
    }

    public static void runOnMainThread(final Runnable runnable, final boolean immediately) {
        if (runnable == null) {
            return;
        }
        // Double-checked creation lets concurrent first callers build a single main Handler
        // without taking the lock on later calls.
        if (mainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // runs inline only when already on the main thread and posting is not requested
        if (Looper.myLooper() == Looper.getMainLooper() && !immediately) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Does the same job as the inline check in runOnMainThread, but takes the lock on every call.
     */
    private static synchronized void ensureMainHandler() {
        if (ThreadHelper.mainHandler == null) {
            ThreadHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runOnWorkerPool(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The runnable goes to whatever executor ThreadPoolManager holds, with no ordering
        // relative to the two Handlers.
        ThreadPoolManager.getInstance().getExecutor().execute(runnable);
    }

    /**
     * Passing true means the runnable is always queued, even from the main thread, and runs only
     * after the current message has finished.
     */
    public static void runOnMainThreadImmediately (final Runnable runnable) {
        runOnMainThread(runnable, true);
    }

    private static void ensureBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (ThreadHelper.class) {
                if (backgroundHandler == null) {
                    // The thread is started once and never quit; getLooper blocks until the thread
                    // has prepared its Looper, so the Handler is not built on a null looper.
                    backgroundThread = new HandlerThread(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
    }

    public static void postToBackgroundDelayed(final Runnable r, final long delay) {
        if (r == null) {
            return;
        }
        ensureBackgroundHandler();
        // delay is in milliseconds, per Handler.postDelayed, and tasks run one at a time on the
        // single background thread.
        backgroundHandler.postDelayed(r, delay);
    }

    public static void postToMainDelayed(final Runnable r, final long delay) {
        if (r == null) {
            return;
        }
        ensureMainHandler();
        mainHandler.postDelayed(r, delay);
    }
}
