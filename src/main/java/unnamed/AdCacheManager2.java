/*
 * Implements the ad loader cache interface on top of AdLoaderCache3 by putting the same decoded
 * prefix in front of each key before it reaches the base class. The lookup methods differ only in
 * the request options they build: whether a loader may be created, an optional loader to add, the
 * expiry check and the auto-removal flag. isAdLoaderValid has its own logic: it prunes a group,
 * optionally filters it, and matches loaders against a display position id.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器缓存管理器
 *
 */
public final class AdCacheManager2 extends AdLoaderCache3 implements AdLoaderCache {

    public AdCacheManager2() {
        super();
        // Extends the inherited logTag with a decoded suffix; isAdLoaderValid uses this tag for
        // its debug log.
        logTag += StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public boolean isAdCached(String adType, @Nullable String code, @Nullable String cacheKey) {
        // Callers pass the raw ad type, and the prefix is added here so the key matches what
        // putAdLoader and addAds store.
        return hasAvailableLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + adType, code, cacheKey);
    }

    @Override
    public AdLoader[] getAdLoaders(String adType, @Nullable String code, @Nullable String cacheKey, @Nullable AdLoader loaderToAdd, boolean autoClear) {
        // Same options as getOrLoadAdLoader, except autoRemove is forced on, and pollTwoLoaders
        // returns an array instead of a single loader.
        AdRequestBuilder options = AdRequestBuilder.AdRequestOptions
                .builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + adType)
                .canCreate(true)
                .callback(code)
                .extra(cacheKey)
                .loader(loaderToAdd)
                .expiryCheck(autoClear)
                .autoRemove(true)
                .build();
        return pollTwoLoaders(options);
    }

    @Override
    public AdLoader getAdLoader(String adType, @Nullable String code, @Nullable String cacheKey, boolean hasNestedAds) {
        // No loader to add and no expiry check are set; hasNestedAds is passed straight through as
        // the autoRemove flag.
        AdRequestBuilder options = AdRequestBuilder.AdRequestOptions
                .builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + adType)
                .canCreate(true)
                .callback(code)
                .extra(cacheKey)
                .autoRemove(hasNestedAds)
                .build();
        return pollLoader(options);
    }

    @Override
    public String dumpKey(String s) {
        // Builds a debug string from a decoded header. Only if the prefixed key has a group does
        // it append the key and then each loader id followed by a decoded separator. An unknown
        // key yields just the header.
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String prefixedKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
        ConcurrentSkipListSet<AdLoadEntry> loadEntries = loaderGroups.get(prefixedKey);
        if (loadEntries != null) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(prefixedKey);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (AdLoadEntry entry : loadEntries) {
                sb.append(entry.loader.getLoaderId());
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return sb.toString();
    }

    @Override
    public Set<AdLoadEntry> getCachedAds(String s) {
        return getLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
    }

    @Override
    public void putAdLoader(String key, AdLoader adLoader) {
        addLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, adLoader);
    }

    @Override
    public Set<AdLoadEntry> takeAds(String key, boolean z) {
        return getLoadersClean(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, z);
    }

    @Override
    public void removeAdLoader(String s, AdLoader adLoader) {
        // The loader is destroyed before its entry is removed, so a caller must not reuse it after
        // this call.
        adLoader.destroy();
        removeLoaderEntry(StringDecoder.decode(new byte[]{}, new byte[]{}) + s, adLoader);
    }

    @Override
    public void clearAdLoaders(String s) {
        clearLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
    }

    @Override
    public AdLoader peekAdLoader(String adName, @Nullable String code, @Nullable String cacheKey) {
        // Builds with canCreate off and leaves the loader, expiry and removal options at the
        // builder defaults.
        AdRequestBuilder options = AdRequestBuilder.AdRequestOptions
                .builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + adName)
                .canCreate(false)
                .callback(code)
                .extra(cacheKey)
                .build();
        return pollLoader(options);
    }

    @Override
    public AdLoader getOrLoadAdLoader(String x, @Nullable String code, @Nullable String cacheKey, @Nullable AdLoader loaderToAdd, boolean autoClear, boolean hasNestedAds) {
        AdRequestBuilder options = AdRequestBuilder.AdRequestOptions
                .builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + x)
                .canCreate(true)
                .callback(code)
                .extra(cacheKey)
                .loader(loaderToAdd)
                .expiryCheck(autoClear)
                .autoRemove(hasNestedAds)
                .build();
        return pollLoader(options);
    }

    @Override
    public AdLoader getCachedAdByIndex(String key, String storeKey, int index) {
        return findLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, storeKey, index);
    }

    @Override
    public Collection<? extends SortedSet<AdLoadEntry>> getAllCaches() {
        // This method takes no key, so no prefix is applied.
        return getAllSets();
    }

    @Override
    public void addAd(String s, AdLoader adLoader) {
        // Delegates to putAdLoader, which adds the prefix once.
        putAdLoader(s, adLoader);
    }

    @Override
    public boolean isAdLoaderValid(String expectedStoreKey, String inputKey) {
        // A null key is rejected before the prefix is added.
        if (inputKey == null) {
            return false;
        }
        String key = StringDecoder.decode(new byte[]{}, new byte[]{}) + inputKey;
        // 有缓存
        if (loaderGroups.containsKey(key)) {

            ConcurrentSkipListSet<AdLoadEntry> entries = loaderGroups.get(key);
            Set<AdLoadEntry> validEntries = entries;

            if (validEntries != null && !validEntries.isEmpty()) {
                // removeExpired runs on the live group, not on a copy, so both the debug log and
                // the matching loop see the group after pruning.
                removeExpired(entries);
            }

            if (AdSdk.isDebugMode()) {
                // 调试模式日志
                AppLogger.logInfo(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + key
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + entries.toString());
            }

            // With fallback enabled, matching runs on a HashSet copy that skips loaders isFresh
            // accepts; otherwise validEntries still points at the live group. Example: group {A
            // fresh, B not fresh}, fallback on → only B is checked.
            if (AdConfigManager3.getInstance().isFallbackEnabled()) {
                validEntries = new HashSet<>();
                Iterator<AdLoadEntry> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    AdLoadEntry entry = iterator.next();
                    if (isFresh(entry.loader)) {
                        continue;
                    }
                    validEntries.add(entry);
                }
            }
            Iterator<AdLoadEntry> validIterator = validEntries.iterator();
            while (validIterator.hasNext()) {
                AdLoadEntry entry = validIterator.next();
                AdLoadController2 controller = entry.loader.getController();
                // A loader without a controller never matches. The first loader whose display
                // position id equals expectedStoreKey makes the result true, and a null
                // expectedStoreKey never matches.
                if (controller != null && controller.getDisplayPositionId().equals(expectedStoreKey)) {
                    // 判定有效
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addAds(String x, AdDataSource lastAdDataSource) {
        // The other source is queried with the unprefixed key; only the key stored here gets the
        // prefix.
        addLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + x, lastAdDataSource.getCachedAds(x));
    }
}
