package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 按广告位名缓存加载器的缓存池（AdLoaderCache3 的具名实例，见 AdLoaderManager2）
 */
public interface AdLoaderApi extends AdDataSource {

    AdLoader[] loadAds(String position, @Nullable AdLoader adLoader, boolean useCache);

    AdLoader loadAd(String position, @Nullable AdLoader loader, boolean useCache, boolean force);

    void clearCache(String position);

    AdLoader getLoader(String position);

    AdLoader createLoader(String position, boolean allowStale);

    void putLoader(String position, AdLoader loader);

    boolean hasLoader(String position);

    void cacheLoader(String position, AdLoader loader);
}
