/*
 * Exposes a key-based loader cache by turning each incoming strategy id or key into a prefixed
 * group key and passing it to the inherited AdLoaderCache3 operations, which poll, count, list,
 * add and clear loaders. Lookups build AdRequestBuilder.AdRequestOptions whose flags decide
 * whether a loader may be created, which loader to skip, whether expiry is checked and whether the
 * taken loader is removed. Add paths insert loaders under the same prefixed key, so reads and
 * writes for one strategy id through these methods meet in one group. An empty-cache notice with a
 * positive request code is logged and forwarded to AdChannelGate.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderManager4 extends AdLoaderCache3 implements AdLoaderCache2 {
    public AdLoaderManager4() {
        // Extends the inherited log tag with a decoded suffix, so log lines from this manager
        // carry their own tag.
        logTag += StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 检查是否有可用的广告加载器（策略ID）
     */
    @Override
    public boolean hasLoader(String s2) {
        // Checks the prefixed group, the same key form the add methods write to, so an id added
        // through putLoader or cacheLoader is found here.
        return hasLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + s2);
    }

    @Override
    public void onCacheEmpty(int requestCode) {
        // Codes of zero or below are ignored; a positive code is logged and passed to
        // AdChannelGate as its decimal string, e.g. 42 becomes "42", with an empty second
        // argument.
        if (requestCode > 0) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + requestCode + StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdChannelGate.getInstance().onCacheMiss(String.valueOf(requestCode), "");
        }
    }

    /**
     * 获取键的详细信息（用于调试）
     */
    @Override
    public String dumpKey(String key) {
        // Both the group lookup and the printed key use the prefixed form, so the dump shows the
        // key exactly as it is stored.
        final String z = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final ConcurrentSkipListSet<AdLoadEntry> entrySet = this.loaderGroups.get(z);
        // With no group for the key only the header text is returned; otherwise each loader's info
        // is appended with a separator after it, in the set's ascending sorted order.
        if (entrySet != null) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(z);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (AdLoadEntry entry : entrySet) {
                sb.append(entry.loader.getLoaderInfo());
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return sb.toString();
    }

    @Override
    public AdLoader getLoader(String key) {
        // Looks up without creating a loader, without an expiry check and with no loader to skip;
        // autoRemove is left at the builder's default.
        return pollLoader(AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + key)
                .canCreate(false)
                .loader(null)
                .expiryCheck(false)
                .build());
    }

    @Override
    public Set<AdLoadEntry> getCachedAds(String key) {
        return getLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
    }

    @Override
    public Set<AdLoadEntry> takeAds(String strategyId, boolean onlyValid) {
        return getLoadersClean(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId, onlyValid);
    }

    @Override
    public int getLoaderStatus(String strategyId, boolean checkValid) {
        return super.countLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId, checkValid);
    }

    @Override
    public AdLoader[] getLoaders(String strategyId, @Nullable AdLoader skipLoader, boolean strictMode) {
        // Asks pollTwoLoaders for a pair, always with creation allowed and autoRemove on;
        // strictMode becomes the expiry-check flag and skipLoader the loader to avoid.
        return pollTwoLoaders(AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId)
                .canCreate(true)
                .callback(null)
                .extra(null)
                .loader(skipLoader)
                .expiryCheck(strictMode)
                .autoRemove(true)
                .build());
    }

    @Override
    public AdLoader getCachedAdByIndex(String key, String condition, int value) {
        // Only the key is prefixed; condition and value pass unchanged to the inherited findLoader
        // overload.
        return findLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, condition, value);
    }

    @Override
    public Collection<? extends SortedSet<AdLoadEntry>> getAllCaches() {
        // Returns every group the base holds, not only those under this manager's prefix.
        return getAllSets();
    }

    @Override
    public void addAd(String strategyId, AdLoader loader) {
        // The raw id is passed on because cacheLoader adds the prefix itself; prefixing here would
        // apply it twice.
        cacheLoader(strategyId, loader);
    }

    @Override
    public void removeLoader(String strategyId) {
        clearLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId);
    }

    @Override
    public void addAds(String strategyId, AdDataSource loaderSource) {
        // The source is queried with the unprefixed id, while its result is stored under the
        // prefixed key.
        addLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId, loaderSource.getCachedAds(strategyId));
    }

    @Override
    public void putLoader(String strategyId, AdLoader adLoader) {
        addLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId, adLoader);
    }

    @Override
    public AdLoader obtainLoader(String strategyId, @Nullable AdLoader skipLoader, boolean ignoreExpire, boolean existOnly) {
        // ignoreExpire is passed unchanged as the expiry-check flag and existOnly as autoRemove;
        // creation is always allowed.
        return pollLoader(AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + strategyId)
                .canCreate(true)
                .loader(skipLoader)
                .expiryCheck(ignoreExpire)
                .autoRemove(existOnly)
                .build());
    }

    @Override
    public AdLoader findLoader(String key, boolean condition) {
        // condition decides autoRemove; creation is allowed, nothing is skipped and no expiry
        // check is requested.
        return pollLoader(AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + key)
                .canCreate(true)
                .loader(null)
                .expiryCheck(false)
                .autoRemove(condition)
                .build());
    }

    @Override
    public void cacheLoader(String key, AdLoader loader) {
        // The loader is marked as cached before it enters the group; putLoader adds a loader
        // without setting this flag.
        loader.setCached(true);
        addLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, loader);
    }

    public AdLoaderManager4(String s2) {
        // Passes the argument to the base constructor; unlike the no-argument constructor, it does
        // not extend logTag.
        super(s2);
    }
}
