package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderCache extends AdDataSource {

    String adCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    boolean isAdCached(String adKey, @Nullable String scene, @Nullable String trace);

    AdLoader[] getAdLoaders(String adKey, @Nullable String expectScene, @Nullable String expectTrace,
                             @Nullable AdLoader expectAdLoader, boolean force);

    AdLoader getAdLoader(String adKey, @Nullable String scene, @Nullable String trace, boolean removeOnHit);

    void putAdLoader(String adKey, AdLoader adLoader);

    void removeAdLoader(String adKey, AdLoader adLoader);

    void clearAdLoaders(String adKey);

    AdLoader peekAdLoader(String adKey, @Nullable String scene, @Nullable String trace);

    AdLoader getOrLoadAdLoader(String adKey, @Nullable String scene, @Nullable String trace,
                                @Nullable AdLoader expectAdLoader, boolean force, boolean removeOnHit);

    boolean isAdLoaderValid(String adKey, String secureUrl);
}
