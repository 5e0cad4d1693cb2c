/*
 * Keeps one pending record per package name for clicked apps that are not yet installed, stores
 * them in a concurrent map, and restores them from MMKV as JSON when the singleton is built.
 * enqueue adds a record and wakes a dedicated HandlerThread, which runs processPending at once and
 * then every 60 seconds while records remain. Each pass drops expired records, reports installed
 * ones through EventReporter3 with the cache-hit flag set, removes them, and saves the map on a
 * background executor. enqueue and resumeScheduling return early when AdSdk's config is disabled.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PendingInstallManager {

    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String DEFAULT_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String PENDING_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, with no
     * explicit locking.
     */
    public static class Holder {
        private static final PendingInstallManager instance = new PendingInstallManager();

        private Holder() {}

        public static PendingInstallManager getInstance() {
            return instance;
        }
    }

    /**
     * Shared by callers of enqueue, the worker thread and the background save task, hence the
     * concurrent map; putting a package again replaces its earlier record.
     */
    private final Map<String, ClickRecord> pendingApps = new ConcurrentHashMap<>();
    /**
     * Field initializers run before the constructor body, so storage is ready when the constructor
     * reads from it.
     */
    private final MMKV storage = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{},
            new byte[]{}));
    /**
     * Null until the first scheduleProcessing call creates and starts the worker.
     */
    private PendingInstallManager.DelayedWorker workerThread;

    public static PendingInstallManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * The private constructor is responsible for restoring data from MMKV.
     */
    private PendingInstallManager() {
        // decodeString yields null when the key is absent; TextUtils.isEmpty treats null and ""
        // alike, so the restore is skipped.
        String cachedJson = storage.decodeString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (!TextUtils.isEmpty(cachedJson)) {
            // 使用 Gson 的 TypeToken 处理范型
            java.lang.reflect.Type type = new TypeToken<Map<String, ClickRecord>>(){}.getType();
            Map<String, ClickRecord> restoredMap = GsonUtils.fromJson(cachedJson, type);
            if (restoredMap != null) {
                pendingApps.putAll(restoredMap);
            }
        }
    }

    /**
     * Resumption: If there are residual items in the persistence layer during initialization, continue the polling.
     */
    public void resumeScheduling() {
        // Meant for startup: restarts polling only when restored records exist.
        if( !AdSdk.getConfig().isEnabled()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (pendingApps.isEmpty()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        scheduleProcessing();
    }

    /**
     * Entry point: adds an item to the pending set.
     */
    public void enqueue(AppClickEvent item) {
        if( !AdSdk.getConfig().isEnabled()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (item == null) {
            return;
        }
        addPending(item);
    }

    /**
     * A package already installed at click time gets no record, so only installs that happen
     * afterwards are reported.
     */
    private void addPending(AppClickEvent item) {
        ClickRecord record = new ClickRecord();
        String packageName = item.getPackageName();

        if (AppUtils.isAppInstalled(packageName)) {
            AppLogger.logInfo(TAG, packageName + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        record.setAppPackageName(packageName);
        record.setClickTime(item.getClickTime());
        // 序列化
        record.setAppName(GsonUtils.toJson(item.info));
        // The record is not saved here; saving happens at the end of processPending, which the
        // zero-delay schedule runs right away.
        pendingApps.put(packageName, record);

        // Trigger the processing flow
        scheduleProcessing();
    }

    /**
     * Trigger the worker thread to process the cache
     */
    private void scheduleProcessing() {
        // Defer the creation of worker threads
        if (workerThread == null) {
            final Runnable workerTask = this::processPending;
            workerThread = new PendingInstallManager.DelayedWorker(workerTask);
            // startWorker starts the thread and binds the handler to its looper; getLooper waits
            // until that looper exists.
            PendingInstallManager.DelayedWorker.startWorker(workerThread);
        }
        // Schedule only when the set contains elements
        if (!pendingApps.isEmpty()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // postTask clears any pending run before posting, so a new enqueue replaces the
            // 60-second wait with an immediate pass instead of adding a second one.
            PendingInstallManager.DelayedWorker.schedule(workerThread, 0L);
        }
    }

    /**
     * Asynchronously write the memory cache to MMKV.
     */
    private void scheduleSave() {
        // Keeps the Gson serialization and MMKV write off the worker thread.
        BackgroundExecutor.getInstance().execute(this::saveToStorage);
    }

    /**
     * Persist from memory to MMKV
     */
    private void saveToStorage() {
        // The whole map is written on each save, so removed packages vanish from storage too.
        storage.encode(PENDING_KEY, GsonUtils.toJson(pendingApps));
    }

    /**
     * Runs only on the worker thread, posted by scheduleProcessing or by its own reschedule.
     */
    private void processPending() {
        if (pendingApps.isEmpty()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        } else {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // 如果启用了调试模式，输出详细的缓存列表
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingApps);
            }
        }

        // Collect packages that need to be removed
        List<String> itemsToRemove = new ArrayList<>();

        // The key iterator of a ConcurrentHashMap is weakly consistent: entries added during the
        // loop may be missed, but no ConcurrentModificationException is thrown.
        Set<String> keys = pendingApps.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            ClickRecord item = pendingApps.get(packageName);

            // 1. First check for expiration
            if (item.isExpired()) {
                // Expiry is checked before installation, so an expired record is dropped without a
                // report even if its app is now installed.
                AppLogger.logInfo(TAG, packageName + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Mark for cleanup
                itemsToRemove.add(packageName);
                continue;
            }

            // 2. Then check for app installation
            if (AppUtils.isAppInstalled(packageName)) {
                AppLogger.logInfo(TAG, packageName + StringDecoder.decode(new byte[]{}, new byte[]{}));
                String appName = item.getAppName();
                if (appName != null) {
                    AdPositionInfo adPositionInfo = GsonUtils.fromJson(appName, AdPositionInfo.class);
                    // The stored click info is marked as a cache hit before it is reported.
                    adPositionInfo.setCacheHit(true);
                    EventReporter3.reportWithDetails(adPositionInfo);
                }
                // Mark for cleanup
                itemsToRemove.add(packageName);
            } else {
                // Log when app is not installed
                AppLogger.logInfo(TAG, packageName + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        // Remove items after the loop so the map is not modified while iterating
        for (String packageName : itemsToRemove) {
            pendingApps.remove(packageName);
        }

        // Persist the updated set
        scheduleSave();

        // Continue to schedule periodically if the set is not empty
        if (!pendingApps.isEmpty()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // 60_000 ms is one minute between passes; the loop stops once the map is empty and
            // resumes only through a later enqueue or resumeScheduling.
            PendingInstallManager.DelayedWorker.schedule(workerThread, 60_000L);
        } else {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * A HandlerThread that runs one fixed Runnable, posted with a delay; it must be started
     * through startWorker before schedule is called.
     */
    public static class DelayedWorker extends HandlerThread {

        /**
         * Null until initHandler runs; postTask would fail on a worker that was never started.
         */
        private Handler handler;
        private final Runnable task;

        public DelayedWorker(Runnable task) {
            super(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            this.task = task;
        }

        /**
         * Thread.start may be called only once per thread, so this must run once per worker;
         * scheduleProcessing ensures that by creating the worker only when the field is null.
         */
        private void initHandler() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void postTask(long delayMillis) {
            // Passing null removes every pending callback and message, so at most one run of task
            // is ever queued.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMillis);
        }

        public static void startWorker(PendingInstallManager.DelayedWorker worker) {
            worker.initHandler();
        }

        public static void schedule(PendingInstallManager.DelayedWorker worker, long delayMillis) {
            worker.postTask(delayMillis);
        }
    }
}
