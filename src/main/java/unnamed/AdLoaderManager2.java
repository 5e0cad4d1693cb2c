package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 提供广告加载器的缓存管理功能，并通过 {@link AdLoaderApi} 接口对外提供统一的访问方式。
 * <p>
 * 大部分接口方法直接委托给父类 {@link AdLoaderCache3} 的实现。
 */
public final class AdLoaderManager2 extends AdLoaderCache3
        implements AdLoaderApi {

    /**
     * 构造一个新的 AdLoaderManager。
     * <p>
     * 创建时会在日志标签后追加后缀。
     */
    public AdLoaderManager2() {
        logTag = logTag + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 构造一个标签为指定值的 AdLoaderManager。
     *
     * @param tag 日志调试标签。
     */
    public AdLoaderManager2(String tag) {
        super(tag);
    }

    /**
     * 构造一个标签为指定值并设置 {@link #disabled} 的 AdLoaderManager。
     *
     * @param tag      日志调试标签。
     * @param disabled 赋给 {@link #disabled} 的值。
     */
    public AdLoaderManager2(String tag, boolean disabled) {
        super(tag);
        this.disabled = disabled;
    }

    /**
     * 请求一组广告加载器。
     * <p>
     * 该方法会根据传入的参数构建请求参数，并调用内部方法 {@code pollTwoLoaders} 获取结果。
     *
     * @param position 广告位 ID。
     * @param adLoader 初始广告加载器，可为 null。
     * @param useCache 传给 {@code reload} 的值。
     * @return 一个 {@code AdLoader} 类型的数组。
     */
    @Override
    public AdLoader[] loadAds(
            String position,
            @Nullable AdLoader adLoader,
            boolean useCache
    ) {
        final AdRequestBuilder requestOptions = AdRequestBuilder.AdRequestOptions.builder(position)
                .canCreate(true)
                .callback(null)
                .extra(null)
                .loader(adLoader)
                .expiryCheck(useCache)
                .autoRemove(true)
                .build();

        return pollTwoLoaders(requestOptions);
    }

    /**
     * 请求一个广告加载器。
     * <p>
     * 该方法是服务接口实现，通过构建请求参数将请求委托给内部的缓存提取方法。
     *
     * @param str      广告位 ID。
     * @param loader   初始广告加载器，可为 null。
     * @param useCache 传给 {@code reload} 的值。
     * @param force    传给 {@code allowStale} 的值。
     * @return 提取到的 {@code AdLoader} 实例。
     */
    @Override
    public AdLoader loadAd(
            String str, @Nullable AdLoader loader, boolean useCache, boolean force
    ) {
        final AdRequestBuilder requestOptions = AdRequestBuilder.AdRequestOptions.builder(str)
                .canCreate(true)
                .loader(loader)
                .expiryCheck(useCache)
                .autoRemove(force)
                .build();

        return pollLoader(requestOptions);
    }

    /**
     * 清除缓存。
     * <p>
     * 该方法通过调用内部的清理方法来移除指定广告位的加载器缓存。
     *
     * @param position 广告位 ID。
     */
    @Override
    public void clearCache(String position) {
        clearLoaders(position);
    }

    @Override
    public Set<AdLoadEntry> getCachedAds(String position) {
        return getLoaders(position);
    }

    /**
     * 获取指定广告位的加载器，不传初始加载器，两个开关均为 {@code false}。
     *
     * @param str 广告位 ID。
     * @return 提取到的 {@code AdLoader} 实例。
     */
    @Override
    public AdLoader getLoader(String str) {
        return loadAd(str, null, false, false);
    }

    /**
     * 获取指定广告位的加载器缓存集合。
     * <p>
     * 该方法是服务接口实现，内部调用 {@link #getLoadersClean(String, boolean)}。
     *
     * @param position 广告位 ID。
     * @param force    传给 {@link #getLoadersClean(String, boolean)} 的开关。
     * @return 匹配的 {@link AdLoadEntry} 集合。
     */
    @Override
    public Set<AdLoadEntry> takeAds(String position, boolean force) {
        return getLoadersClean(position, force);
    }

    @Override
    public AdLoader createLoader(String position, boolean allowStale) {
        final AdRequestBuilder requestOptions = AdRequestBuilder.AdRequestOptions.builder(position)
                .canCreate(true)
                .loader(null)
                .expiryCheck(false)
                .autoRemove(allowStale)
                .build();

        return pollLoader(requestOptions);
    }

    @Override
    public void putLoader(String position, AdLoader loader) {
        addLoader(position, loader);
    }

    /**
     * 检查指定广告位是否存在加载器缓存。
     * <p>
     * 该方法是服务接口实现。
     *
     * @param position 广告位 ID。
     * @return 如果该广告位有加载器缓存则返回 {@code true}，否则返回 {@code false}。
     */
    @Override
    public boolean hasLoader(String position) {
        return hasLoaders(position);
    }

    /**
     * 查找指定广告位、源和加载器ID的加载器。
     * <p>
     * 该方法是服务接口实现，内部调用 {@link #findLoader(String, String, int)} 进行查找。
     *
     * @param position 广告位 ID。
     * @param source   广告源类型。
     * @param loaderId 加载器 ID。
     * @return 匹配的 {@link AdLoader} 实例，或 {@code null}。
     */
    @Override
    public AdLoader getCachedAdByIndex(String position, String source, int loaderId) {
        return findLoader(position, source, loaderId);
    }

    @Override
    public Collection<? extends SortedSet<AdLoadEntry>> getAllCaches() {
        return getAllSets();
    }

    /**
     * 缓存广告加载器。
     * <p>
     * 该方法委托给 {@link #addAd(String, AdLoader)}。
     *
     * @param position 广告位 ID。
     * @param loader   待缓存的广告加载器。
     */
    @Override
    public void cacheLoader(String position, AdLoader loader) {
        addAd(position, loader);
    }

    /**
     * 从数据源取出指定广告位的全部加载器，并结合竞价配置和收益阈值进行筛选。
     * <p>
     * 启用竞价且有阈值时，收益不低于阈值的竞价加载器以及 {@code ll1ill()} 为真的加载器
     * 会从主集合中移出，最后把两个集合交给 {@code transferLoaders} 处理。
     *
     * @param position   广告位 ID。
     * @param dataSource 数据源，提供加载器集合。
     */
    @Override
    public void addAds(String position, AdDataSource dataSource) {
        // 从数据源获取所有加载器集合
        final Set<AdLoadEntry> allLoaders = dataSource.getCachedAds(position);
        if (allLoaders == null || allLoaders.isEmpty()) {
            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // 从主集合中移出的加载器
        final Set<AdLoadEntry> stagnantLoaders = new HashSet<>();
        if (AdConfigManager3.getInstance().isFallbackEnabled()) {
            final Double threshold = AdConfigManager3.getBidPrice();
            if (threshold != null) {
                double biddingThreshold = threshold;
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + biddingThreshold);
                for (AdLoadEntry entry : allLoaders) {
                    final AdLoader loader = entry.loader;
                    if (loader.isShown()) {
                        stagnantLoaders.add(entry);
                        continue;
                    }

                    final int loaderMillis = loader.getAdType();
                    // 排入竞价集合
                    if (loader.isBidding() && loader.getEcpm() >= biddingThreshold) {
                        AppLogger.logDebug(logTag, loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + biddingThreshold);
                        // 记录加载器 ID 与加载器的映射
                        AdLoaderCache3.getStatsSinkInstance().putAdLoader(String.valueOf(loaderMillis), entry.loader);
                        stagnantLoaders.add(entry);
                    } else if (!loader.isBidding()) {
                        // 非竞价加载器仅记录日志
                        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                if (!stagnantLoaders.isEmpty()) {
                    boolean removeOk = allLoaders.removeAll(stagnantLoaders);
                    if (!removeOk) {
                        for (AdLoadEntry entry : stagnantLoaders) {
                            allLoaders.remove(entry);
                        }
                    }
                }
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + allLoaders.size() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        transferLoaders(position, allLoaders, stagnantLoaders);
    }

    @Override
    public void removeExpired(ConcurrentSkipListSet<AdLoadEntry> set) {
        super.removeExpired(set);
    }

    @Override
    public void addAd(String position, AdLoader loader) {
        addLoader(position, loader);
    }
}
