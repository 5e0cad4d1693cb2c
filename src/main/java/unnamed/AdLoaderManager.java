/*
 * Adapts a loader cache keyed by ad position to the AdLoaderManager3 interface. Nearly every
 * public method turns the ad id into a cache key by adding one decoded prefix, then hands off to
 * an inherited AdLoaderCache3 method, so callers pass raw ids while the superclass only sees
 * prefixed keys. Loaders stored through putLoader, setLoader or addAds are read back by getLoader,
 * getLoaders, takeAds, countLoaders or dumpKey under the same id, since all of them build the key
 * with the same decode call.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderManager extends AdLoaderCache3 implements AdLoaderManager3 {
    public AdLoaderManager() {
        // Extends the tag inherited from the superclass, so log lines from this subclass carry an
        // extra decoded suffix; the constructor taking a tag passes it on unchanged.
        final String seed = logTag;
        logTag = seed + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onCacheEmpty(final int remainingTime) {
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // An empty cache triggers a refresh of the bottom ad pools; remainingTime is not used
        // here.
        BottomAdPoolManager.getInstance().refreshPools();
    }

    @Override
    public AdLoader[] getLoaders(String adId, @Nullable final AdLoader excludeLoader, final boolean sync) {
        // Options for this poll: a loader may be created, excludeLoader is passed as the options'
        // loader, expiryCheck follows sync and autoRemove is on; the array returned is whatever
        // pollTwoLoaders yields for these options.
        AdRequestBuilder globalPositionId = AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId)
                .canCreate(true)
                .callback(null)
                .extra(null)
                .loader(excludeLoader)
                .expiryCheck(sync)
                .autoRemove(true)
                .build();
        return pollTwoLoaders(globalPositionId);
    }

    @Override
    public AdLoader getLoader(String adId) {
        // canCreate is false here, while getOrCreateLoader and getLoaders build their requests
        // with it set to true.
        return this.pollLoader(AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId)
                .canCreate(false)
                .build());
    }

    @Override
    public void removeLoader(String adId) {
        clearLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId);
    }

    @Override
    public String dumpKey(String adId) {
        String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + adId;
        StringBuilder soSet = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // loaderGroups maps each prefixed key to its sorted entry set; when the key is absent the
        // output holds only the decoded header.
        ConcurrentSkipListSet<AdLoadEntry> eventSet = loaderGroups.get(cacheKey);
        if (eventSet != null) {
            soSet.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            soSet.append(cacheKey);
            soSet.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Entries are appended in the set's sort order, each loader's info followed by a
            // decoded separator.
            for (Iterator<AdLoadEntry> it = eventSet.iterator(); it.hasNext(); ) {
                AdLoadEntry record = it.next();
                soSet.append(record.loader.getLoaderInfo());
                soSet.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return soSet.toString();
    }

    @Override
    public boolean hasLoader(String advertPositionId, boolean warningSwitch) {
        return super.hasLoadersFor(StringDecoder.decode(new byte[]{}, new byte[]{}) + advertPositionId, warningSwitch);
    }

    @Override
    public Set<AdLoadEntry> getCachedAds(String adId) {
        return super.getLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId);
    }

    @Override
    public AdLoader getOrCreateLoader(String advertPositionId, @Nullable final AdLoader referenceLoader, final boolean isSkippedAd) {
        return pollLoader(AdRequestBuilder.AdRequestOptions.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + advertPositionId)
                .canCreate(true)
                .loader(referenceLoader)
                .expiryCheck(isSkippedAd)
                .build());
    }

    @Override
    public void putLoader(String adId, final AdLoader loader) {
        addLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId, loader);
    }

    @Override
    public Set<AdLoadEntry> takeAds(String advertPositionId, boolean cacheTime) {
        return super.getLoadersClean(StringDecoder.decode(new byte[]{}, new byte[]{}) + advertPositionId, cacheTime);
    }

    @Override
    public int countLoaders(String advertPositionId, boolean postWarningFlag) {
        return super.countLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + advertPositionId, postWarningFlag);
    }

    @Override
    public AdLoader peekLoader(String adId) {
        // Goes through getOrCreateLoader with no reference loader and expiryCheck false, so the
        // request it builds has canCreate set to true.
        return getOrCreateLoader(adId, null, false);
    }

    @Override
    public AdLoader getCachedAdByIndex(String adId, String sdkSource, int channel) {
        return super.findLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId, sdkSource, channel);
    }

    @Override
    public Collection<? extends SortedSet<AdLoadEntry>> getAllCaches() {
        return getAllSets();
    }

    @Override
    public void addAd(String keyPath, AdLoader loader) {
        // keyPath is not prefixed here because setLoader adds the prefix, so addAd and setLoader
        // store under the same key for the same id.
        setLoader(keyPath, loader);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void addAds(String entityId, AdDataSource eventBroadcaster) {
        // The source is queried with the raw entityId, while its results are stored under the
        // prefixed key.
        addLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + entityId, eventBroadcaster.getCachedAds(entityId));
    }

    @Override
    public void setLoader(String adId, AdLoader loader) {
        // The loader is flagged as cached before insertion; putLoader stores under the same key
        // without setting this flag.
        loader.setCached(true);
        addLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + adId, loader);
    }

    public AdLoaderManager(String logTag) {
        super(logTag);
    }
}
