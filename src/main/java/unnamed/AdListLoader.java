/*
 * Loads every ad source configured for one ad slot as a ranked list. loadAds moves the work to a
 * worker pool, where loadSortedAds turns each config item into an AdCandidate, sorts by eCPM from
 * high to low and gives equal prices a shared rank. It then asks AdLoadManager for a loader per
 * candidate, keeping only those that got one and registering each on adPlanConfig. The read-only
 * result reaches the callback on the main thread.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告列表加载。
 * <p>
 * 加载同一个广告位的多个广告。
 */
public class AdListLoader implements AdBidder {

    /**
     * Copied into LoadParams.bidding, so it applies to every loader created by fillAdList.
     */
    public boolean enableBidding;

    /**
     * 广告配置。
     */
    public PositionConfigBean positionConfig;

    /**
     * 广告池（广告链路）信息
     */
    public AdLoaderChain adPlanConfig;

    public RequestState adSourceProvider;

    /**
     * Both log fields stay null until setLogTags runs; logTag is the tag and logPrefix starts
     * every message.
     */
    public String logPrefix;

    public String logTag;

    public AdListLoader(AdLoaderChain adPlanConfig, PositionConfigBean positionConfig, RequestState adSourceProvider, boolean enableBidding) {
        this.enableBidding = enableBidding;
        this.positionConfig = positionConfig;
        this.adPlanConfig = adPlanConfig;
        this.adSourceProvider = adSourceProvider;
    }

    @Override
    public void setLogTags(String logTag, String logPrefix) {
        this.logPrefix = logPrefix;
        this.logTag = logTag;
    }

    /**
     * Returns at once; building, sorting, ranking and loader creation all run on the worker pool.
     */
    @Override
    public void loadAds(@MainThread AdResultCallback<List<AdCandidate>> resultCallback) {
        ThreadHelper.runOnWorkerPool(() -> loadSortedAds(resultCallback));
    }

    /**
     * One candidate per config item, in config order, with no loader or rank yet; a null or empty
     * item list gives an empty list, while a null positionConfig throws here.
     */
    @Override
    public List<AdCandidate> buildAdItems() {
        List<AdCandidate> adInfoList = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> itemArrayList = positionConfig.getAdConfig();
        if (itemArrayList != null && itemArrayList.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : itemArrayList) {
                AdCandidate adCandidate = new AdCandidate();
                adCandidate.configItem = item;
                adInfoList.add(adCandidate);
            }
        }
        return adInfoList;
    }

    @Override
    public void setPositionConfig(PositionConfigBean config) {
        positionConfig = config;
    }

    public void logLoadedAds(List<AdCandidate> fillAdList) {
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public List<AdCandidate> sortAds(List<AdCandidate> originList, Comparator<AdCandidate> priorityComparator) {
        // Sorts the given list in place and returns that same list; Collections.sort is stable, so
        // sources with equal eCPM keep their config order.
        Collections.sort(originList, new EcpmComparator());
        return originList;
    }

    @Override
    public List<AdCandidate> assignEcpmRank(List<AdCandidate> originList) {
        // Dense ranking that needs equal prices to be adjacent: sorted eCPMs 50, 50, 30 give ranks
        // 1, 1, 2, but an unsorted 50, 30, 50 would give 1, 2, 3. The -999 start makes the first
        // item rank 1 unless its price is exactly -999.
        int rankCount = 0;
        double lastEcpm = -999d;
        for (AdCandidate adInfo : originList) {
            double newEcpm = adInfo.configItem.getEcpmPrice();
            if (lastEcpm != newEcpm) {
                rankCount++;
            }
            adInfo.position = rankCount;
            if (AppLogger.isEnabled()) {
                AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfo.configItem.getAdId() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + newEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + rankCount);
            }
            lastEcpm = newEcpm;
        }
        return originList;
    }

    @Override
    public List<AdCandidate> fillAdList(List<AdCandidate> adInfoList) {
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Candidates that get no loader are dropped, so the result can be shorter than the input;
        // its order stays the input order.
        List<AdCandidate> adInfoListWithAdLoader = new ArrayList<>();
        // 过滤禁止加载的广告
        AdConfig3.AdStrategy adStrategy = AdConfigManager3.getInstance().getPolicyById(adPlanConfig.getSlot());

        AdPlatformFilter adPlatformFilter = null;
        // A filter is passed as extra load info only in debug mode; otherwise createAdLoader
        // receives null.
        if (AdSdk.isDebugMode()) {
            adPlatformFilter = new AdPlatformFilter();
        }
        LoaderTagPropagator intent = new LoaderTagPropagator(adPlanConfig.getUnitId());
        // Built once and shared by every loader created in this loop.
        AdLoadManager.LoadParams builder = createLoadBuilder();
        boolean blocked = false;
        for (AdCandidate adCandidate : adInfoList) {
            AdLoadManager.AdLoadResult result = createAdLoader(adCandidate.configItem, adStrategy, builder, adPlatformFilter);
            if (result.blocked) {
                // 只要其中有一个广告源违规，那么就上报一次
                blocked = true;
            }
            AdLoader adLoader = result.loader;
            // No loader for this source: it gets no tag, is not added to adPlanConfig and is left
            // out of the result.
            if (adLoader == null) {
                continue;
            }
            // 绑定广告加载器与广告数据模型
            bindAdLoader(adCandidate, adLoader);
            adInfoListWithAdLoader.add(adCandidate);
            // 打标签
            intent.applyTagToLoader(adLoader);
            // 记录加载器
            adPlanConfig.appendLoader(adLoader);
        }
        if (blocked) {
            // 只要其中有一个广告源违规，那么就上报一次
            AdEventReporter.report(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (AppLogger.isEnabled() && adInfoListWithAdLoader.size() > 0) {
            for (AdCandidate adInfo : adInfoListWithAdLoader) {
                AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfo.configItem.getAdId() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfo.loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfo.loader.priority + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Read-only view, so callers cannot add or remove candidates, though the candidates
        // themselves stay mutable.
        List<AdCandidate> result = Collections.unmodifiableList(adInfoListWithAdLoader);
        logLoadedAds(result);
        return result;
    }

    /**
     * 绑定广告加载器与广告数据模型
     *
     * @param adInfo   广告数据模型
     * @param adLoader 广告加载器
     */
    public void bindAdLoader(AdCandidate adInfo, AdLoader adLoader) {
        // The loader's priority is the eCPM rank, so equal prices share a priority and rank 1 is
        // the highest price.
        adLoader.priority = adInfo.position;
        adInfo.loader = adLoader;
    }

    /**
     * 创建加载参数
     *
     * @return 加载参数
     */
    public AdLoadManager.LoadParams createLoadBuilder() {
        AdLoadManager.LoadParams builder = new AdLoadManager.LoadParams();
        builder.positionId = adPlanConfig.placementId;
        builder.bidding = enableBidding;
        builder.context = adPlanConfig.context;
        builder.config = positionConfig;
        builder.request = adPlanConfig.config;
        // adPlanConfig.selected must be non-null here, or this line throws.
        builder.callback = adPlanConfig.selected.getSource();
        builder.startTime = adPlanConfig.selected.getTimestamp();
        return builder;
    }

    /**
     * 创建广告加载器
     *
     * @param positionConfigItem 广告配置
     * @param restriction        广告源限制策略
     * @param builder            加载参数
     * @param intent             附加信息，可能为 null
     * @return 加载结果，其中的加载器可能为 null
     */
    public AdLoadManager.AdLoadResult createAdLoader(PositionConfigBean.PositionConfigItem positionConfigItem, AdConfig3.AdStrategy restriction, AdLoadManager.LoadParams builder, @Nullable AdExtraInfo intent) {
        // Both the loader and the blocked flag come from loadSingleAd; this method only adds a
        // debug log when no loader was made and the message is non-empty.
        AdLoadManager.AdLoadResult loadResult = AdLoadManager.loadSingleAd(builder, positionConfigItem, restriction, intent);
        if (loadResult.loader == null && !TextUtils.isEmpty(loadResult.message)) {
            AppLogger.logDebug(logTag, logPrefix + loadResult.message);
        }
        return loadResult;
    }

    private void loadSortedAds(AdResultCallback<List<AdCandidate>> resultCallback) {
        // Must run off the main thread; ranks are assigned after sorting so that equal prices are
        // grouped.
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 构建广告列表
        List<AdCandidate> ecpmList = buildAdItems();
        ecpmList = sortAds(ecpmList, new EcpmComparator());
        // 根据 ecpm 排序结果，重新计算优先级
        ecpmList = assignEcpmRank(ecpmList);
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpmList.size());
        // 为广告创建加载器
        List<AdCandidate> finalEcpmList = fillAdList(ecpmList);
        // 在主线程回调结果
        ThreadHelper.runOnMainThreadImmediately(() -> resultCallback.onResult(finalEcpmList));
    }

    /**
     * 根据 ecpm 倒排序
     */
    public static final class EcpmComparator implements Comparator<AdCandidate> {

        /**
         * Returns a positive value when o1 has the lower price, putting higher eCPM first: prices
         * 3.0 and 5.0 give Double.compare(5.0, 3.0) = 1, so o1 goes after o2. Equal prices give 0,
         * and both configItem values must be non-null.
         */
        @Override
        public int compare(AdCandidate o1, AdCandidate o2) {
            // 从大到小排序
            double e1 = o1.configItem.getEcpmPrice();
            double e2 = o2.configItem.getEcpmPrice();
            if (o1 == o2) {
                return 0;
            }
            return Double.compare(e2, e1);
        }
    }
}
