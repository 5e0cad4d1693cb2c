package unnamed;

import android.app.Application;
import android.content.Context;

import com.syvetor.basis.componentprovider.ICacheComponent;

/**
 * The app's caches as CacheCleaner clears them: the image memory cache on the main thread, then the cache folder
 * and the image disk cache in the background; the caller hears back on the main thread.
 */
public class AppCacheComponent implements ICacheComponent {

    private final CacheCleaner cleaner = new CacheCleaner();

    @Override
    public void clearCache(Context context, Runnable onCleared) {
        Application application = (Application) context.getApplicationContext();
        MainThreadExecutor.execute(() -> {
            cleaner.clearMemoryCache(application);
            BackgroundExecutor.getInstance().execute(() -> {
                cleaner.clearAppCache(application);
                cleaner.clearDiskCache2(application);
                if (onCleared != null) {
                    MainThreadExecutor.execute(onCleared);
                }
            });
        });
    }
}
