package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Interface for ad loader caching functionality.
 * Extends AdDataSource to provide additional methods for managing cached ad loaders.
 */
public interface AdLoaderCache2 extends AdDataSource {
    String KEY_DEFAULT = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Check if a loader exists for the given ID
     * 
     * @param adId The ad placement ID to check
     * @return true if a loader exists for this ID
     */
    boolean hasLoader(String adId);

    /**
     * Get a loader for the specified ad placement
     * 
     * @param adId The ad placement ID
     * @return The ad loader for that placement
     */
    AdLoader getLoader(String adId);

    /**
     * Retrieve the current loader state for the given ID
     *
     * @param id     ad id
     * @param shared whether shared loaders are considered
     * @return the loader state
     */
    int getLoaderStatus(String id, boolean shared);

    /**
     * Retrieve all loaders related to the given ID
     */
    AdLoader[] getLoaders(String id, @Nullable AdLoader excludeLoader, boolean prioritizeActive);

    /**
     * Remove the loader for the given ID
     */
    void removeLoader(String id);

    /**
     * Sets a loader for the specified id.
     */
    void putLoader(String id, AdLoader loader);

    /**
     * 获取广告加载器。
     *
     * @param id             广告ID。
     * @param defaultLoader  默认的广告加载器。
     * @param cacheLoader    是否缓存新的广告加载器。
     * @param shareLoader    是否共享已有的广告加载器。
     * @return 返回广告加载器实例。
     */
    AdLoader obtainLoader(String id, @Nullable AdLoader defaultLoader, boolean cacheLoader, boolean shareLoader);

    /**
     * 查找广告加载器。
     *
     * @param id             广告ID。
     * @param shareLoader    是否共享已有的广告加载器。
     * @return 返回广告加载器实例。
     */
    AdLoader findLoader(String id, boolean shareLoader);

    /**
     * 缓存广告加载器。
     *
     * @param id      广告ID。
     * @param loader  广告加载器。
     */
    void cacheLoader(String id, AdLoader loader);
}
