package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController2 {

    private static final int FLAG_ACTIVE = 1 << 0;
    private static final int FLAG_REQUEST = 1 << 1;
    private static final int MAX_RETRY_COUNT = 4;
    private static final int BATCH_SIZE = 1 <<  3;
    private static final int DEFAULT_ITEM_LIMIT = 1 <<  4;
    private static final int BATCH_SIZE2 = 1 <<  5;
    private static final int DEFAULT_TIMEOUT = 64;
    private static final int CHUNK_SIZE = 1 <<  7;
    private static final int BUFFER_LIMIT = 1 <<  8;
    private static final int CACHE_LIMIT = 1 <<  9;
    private static final int MAX_POOL_SIZE = 1024;
    private static final int FLAG_RELOAD = 1 << 11;

    @Deprecated
    public static final String LEGACY_VALUE = StringCodec.decode(new byte[]{},
            new byte[]{});

    public static long TIMEOUT_MS = 5000L;

    private String logTag;
    private Context context;

    private final String positionId;
    private final String adPositionId;
    private AdViewState adCallback;
    public volatile boolean destroyed;
    private int failCount = 0;

    private StringHolder config;

    private final Map<String, AdCache> loaderCache = new ConcurrentHashMap<>();
    private AdLoaderChain listener2;
    private LoadTask adListener2;
    private String mSceneId;
    private TrackingRecord listener;
    private String adPositionTypeName;
    private int adPositionType;

    private boolean cacheHit = false;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdLoader cachedLoader = null;
    private AdLoader currentLoader;
    private long loadStartTime;
    private long startTime;
    private long lastLoadTime;

    private String vAdPosId;
    public String adSource;

    private final AtomicBoolean loadGuard;
    private final AdPositionLoader adReporter;

    public static String getVAdPosId(AdLoadController2 controller) {
        return controller.vAdPosId;
    }

    public static void dispatchEvent(AdLoadController2 controller, StatusInfo info) {
        controller.postEvent(info);
    }

    public static void applyLoaderToPosition(AdLoadController2 controller, PositionConfigBean position, AdLoader loader) {
        controller.attachLoader(position, loader);
    }

    public static AdLoadController2 cloneForRetry(AdLoadController2 origin) {
        Context ctx = origin.context != null ? origin.context : AdSdk.getApplication();
        AdViewState cb = origin.adCallback;
        if (cb != null) {
            cb.clearExtras();
        }
        return new AdLoadController2(ctx, origin.config, origin.adCallback);
    }

    public static String getAdUnitKey(AdLoadController2 adLoadController2) {
        return adLoadController2.adPositionId;
    }

    public static AdViewState getRequestConfig(AdLoadController2 adLoadController2) {
        return adLoadController2.adCallback;
    }

    public void reloadAd() {
        clearState();
        addFlag(CACHE_LIMIT);
        addFlag(BATCH_SIZE2);
        notifyStateChanged();
    }

    public void reloadAdHighPriority() {
        clearState();
        addFlag(FLAG_RELOAD);
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    public void restartLoad() {
        clearState();
        addFlag(BUFFER_LIMIT);
        addFlag(BATCH_SIZE2);
        notifyStateChanged();
    }

    public void loadAdWithActivity(Activity activity, int interstitialAdSlot) {
        showAd(activity, interstitialAdSlot, null);
    }

    public AdLoader getCachedLoader() {
        return cachedLoader;
    }

    public AdCache getOrCreateCache(String sessionId) {
        AdCache cache;
        if (loaderCache.containsKey(sessionId)) {
            cache = loaderCache.get(sessionId);
        } else {
            cache = new AdCache();
            cache.setStats(PositionStatsStore.getInstance().query(positionId));
            loaderCache.put(sessionId, cache);
        }
        return cache;
    }

    // 竞价广告的 eCPM 低于广告位竞价底价时返回 true
    public boolean isLoaderBelowEcpm(PositionConfigBean position, AdLoader loader) {
        boolean below = false;
        if (loader != null && loader.isBidding()) {
            if (position == null) {
                position = AdConfigCache.getPositionConfig(positionId);
            }
            double limit = -1.0;
            if (position != null) {
                limit = position.getBidEcpmLimit();
            }
            AppLogger.logInfo(StringCodec.decode(new byte[]{},
                    new byte[]{}),
                    StringCodec.decode(new byte[]{},
                    new byte[]{}) + positionId + StringCodec.decode(new byte[]{},
                    new byte[]{}) + loader.getSourceType() + StringCodec.decode(new byte[]{}, new byte[]{}) + loader.getEcpm()
                    + StringCodec.decode(new byte[]{},
                    new byte[]{}) + limit);
            if (loader.getEcpm() < limit) {
                below = true;
            }
        }
        return below;
    }

    // 根据广告位类型与竞价方式写入上报的加载模式
    private void fillLoadMode(AdPositionInfo info, AdLoadResult result) {
        info.setSourceId(result.getSourceId());
        if (isPreloadMode()) {
            info.setLoadMode(3);
        } else if (isBannerPosition()) {
            info.setLoadMode(4);
        } else if (!isBiddingEnabled() && !isParallelEnabled()) {
            info.setLoadMode(0);
        } else if (isBiddingOnly()) {
            info.setLoadMode(1);
        } else if (isParallelBidding()) {
            info.setLoadMode(2);
        } else if (isSerialBidding()) {
            info.setLoadMode(2);
        } else {
            info.setLoadMode(0);
        }
    }

    private void notifyStateChanged() {
        if (!AdSdk.isInitialized()) {
            if (adListener2 != null) {
                adListener2.fail(StringCodec.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        if (isStarted()) {
            AppLogger.logError(logTag,
                    StringCodec.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        destroyed = false;
        cacheHit = false;

        AdConfig3 statsConfig = AdConfigCache.loadCountRecords();
        List<String> blockedPos =
                statsConfig != null ? statsConfig.blockedPositions : null;

        if (blockedPos != null && blockedPos.size() > 0
                && blockedPos.contains(positionId)) {
            StringCodec.decode(new byte[]{},
                    new byte[]{});
            AppLogger.logWarn(logTag,
                    StringCodec.decode(new byte[]{},
                    new byte[]{}));
            if (adListener2 != null) {
                adListener2.fail(StringCodec.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        adReporter.reset();

        if (isBannerPosition()) {
            AppLogger.logDebug(logTag,
                    StringCodec.decode(new byte[]{}, new byte[]{})
                    + positionId);
            MainThread.getHandler().execute(this::loadBannerPosition);
            return;
        }

        if (isRewardPosition()) {
            AppLogger.logDebug(logTag,
                    StringCodec.decode(new byte[]{}, new byte[]{})
                    + positionId);
            MainThread.getHandler().execute(this::loadRewardPosition);
            return;
        }
        loadStartTime = SystemClock.uptimeMillis();
        PositionConfigBean positionConfig =
                AdConfigCache.getPositionConfig(positionId);
        int adCacheStrategy = positionConfig != null
                ? positionConfig.getBidStrategyType()
                : 0;
        AppLogger.logDebug(logTag,
                StringCodec.decode(new byte[]{}, new byte[]{}) + getPositionId()
                + StringCodec.decode(new byte[]{}, new byte[]{})
                + ResponseData.typeName(adCacheStrategy));
        String sessionId = EventReporter3.getSessionId();

        mSceneId = sessionId;

        if (isActive()) {
            AdPositionInfo adPositionInfo = new AdPositionInfo();
            adPositionInfo.setPositionId(positionId);
            adPositionInfo.setSessionId(sessionId);
            EventReporter3.reportWithPlatform(adPositionInfo);

            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.adPositionType = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                adReporter.applyConfig(positionConfig, sessionId);
                adSource = getDisplayPositionId();

                if (!TextUtils.isEmpty(vAdPosId)) {
                    AdWaitingQueue adManager = AdWaitingQueue.getInstance();
                    if (adManager.enqueue(vAdPosId, this)) {
                        AppLogger.logVerbose(logTag,
                                positionId + " " + vAdPosId + StringCodec.decode(new byte[]{},
                                new byte[]{}));
                        return;
                    }
                    AppLogger.logVerbose(logTag,
                            positionId + " " + vAdPosId + StringCodec.decode(new byte[]{},
                            new byte[]{}));
                }
            }
            // 并发控制：同一 position 正在 loading 时拒绝重复请求
            if (!loadGuard.compareAndSet(false, true)) {
                AppLogger.logError(logTag,
                        StringCodec.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (!hasCachedLoader()) {
                AdLoader loaderCheck = getCurrentLoader2();
                if (loaderCheck != null && !loaderCheck.isReleased()
                        && !isLoaderBelowEcpm(positionConfig, loaderCheck)
                        && !AdLoadEntry.isLoaderExpired(loaderCheck)) {
                    AppLogger.logError(logTag,
                            StringCodec.decode(new byte[]{}, new byte[]{}));
                    if (adListener2 != null) {
                        adListener2.finish();
                    }
                    return;
                }
            }
            String strategy;
            if (getAdCallback() != null) {
                strategy = getAdCallback().getTitle();
            } else {
                strategy = null;
            }
            adReporter.startLoad(strategy);

            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.adPositionType = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                AdLoader loader = findAvailableLoader(positionConfig, false);
                if (loader != null && !isLoaderBelowEcpm(positionConfig, loader)) {
                    reportLoadedAd(positionConfig, loader, sessionId);
                    if (!ResponseData.isFirstType(adCacheStrategy)) {
                        ResponseData ploadConfig =
                                ResponseData.builder()
                                        .url(adPositionId).name(positionId)
                                        .title(sessionId)
                                        .ratio(getPriceValue())
                                        .count(getStateCode())
                                        .status(adCacheStrategy)
                                        .build();
                        ConfigLoader.getInstance(context).loadConfig(ploadConfig);
                    }
                    return;
                }
            }
        }
        if (isSplashPosition() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            this.adPositionType = positionConfig.getAdPositionType();
            this.adPositionTypeName = positionConfig.getAdPositionTypeName();
            this.adSource = getDisplayPositionId();

            if (currentLoader != null) {
                attachLoader(positionConfig, currentLoader);
                AppLogger.logVerbose(logTag,
                        positionId + " " + vAdPosId + StringCodec.decode(new byte[]{},
                        new byte[]{}));
            }
            return;
        }

        if (isCacheOnly() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            AdLoader cachedLoader =
                    findAvailableLoader(positionConfig, true);
            if (cachedLoader != null && !isLoaderBelowEcpm(positionConfig, cachedLoader)) {
                AppLogger.logDebug(logTag,
                        positionId + " " + vAdPosId + StringCodec.decode(new byte[]{},
                        new byte[]{}));
                adReporter.applyAutoStrategy(positionConfig);
                if (adListener2 != null) {
                    adListener2.finish();
                }
                return;
            }
        }

        AppLogger.logVerbose(logTag,
                StringCodec.decode(new byte[]{},
                new byte[]{}) + positionId + StringCodec.decode(new byte[]{},
                new byte[]{}));
        getOrCreateCache(sessionId).setStartTime(SystemClock.uptimeMillis());

        boolean enableThird = adCallback != null && adCallback.isSkipped();
        ResponseData loadConfig = ResponseData.builder()
                .url(adPositionId).name(positionId).title(sessionId)
                .ratio(getPriceValue()).count(getStateCode()).status(adCacheStrategy)
                .kind(new AdLoadCallback(this, sessionId))
                .enabled(enableThird).build();
        ConfigLoader.getInstance(context).loadConfig(loadConfig);

    }

}
