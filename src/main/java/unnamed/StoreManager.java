/*
 * Caches one AlarmScheduler per store name behind a process-wide singleton. Each scheduler is
 * built on the application context and named from the package name, a decoded separator and the
 * store name. Repeated lookups of the same name return the same object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StoreManager {
    private static StoreManager instance;
    private HashMap<String, AlarmScheduler> storeCache;
    private Context appContext;

    private static final String keySeparator = StringDecoder.decode(new byte[]{}, new byte[]{});

    private StoreManager(Context context) {
        this.storeCache = new HashMap();
        // Keeps the application context so a passed Activity is not held, and falls back to the
        // given context when it has none.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext != null ? applicationContext : context;
    }

    public static StoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new StoreManager(context);
        }
        return instance;
    }

    public AlarmScheduler getStore(String storeName) {
        // Null or empty names yield null and create nothing.
        if (TextUtils.isEmpty(storeName)) {
            return null;
        }
        synchronized (this.storeCache) {
            AlarmScheduler scheduler = this.storeCache.get(storeName);
            if (scheduler == null) {
                scheduler = new AlarmScheduler(this.appContext,
                        this.appContext.getPackageName() + keySeparator + storeName);
                this.storeCache.put(storeName, scheduler);
            }
            return scheduler;
        }
    }
}
