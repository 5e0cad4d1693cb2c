package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController2 {
    @Deprecated
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static long TIMEOUT_MS = 5000L;

    private static final int MAX_RETRY_COUNT = 4;
    private static final int DEFAULT_TIMEOUT = 64;
    private static final int MAX_POOL_SIZE = 1024;
    private static final int DEFAULT_ITEM_LIMIT = 16;
    private static final int BUFFER_LIMIT = 256;
    private static final int CHUNK_SIZE = 128;
    private static final int CACHE_LIMIT = 512;
    private static final int BATCH_SIZE = 8;
    private static final int BATCH_SIZE2 = 32;
    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_REQUEST = 2;
    private static final int FLAG_RELOAD = 2048;
    private final String adPositionId;
    private int adPositionType;
    private String adPositionTypeName;
    public String adSource;
    private final String positionId;
    private String vAdPosId;
    private AdLoaderChain listener2;
    private AdDataSource mDataSource;
    private long mLastLoadTime;
    private Context context;
    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private AdLoader currentLoader;
    private boolean failOnMissingConfig;
    private long loadStartTime;
    private long lastLoadTime;

    public static class AdLoadCallback implements AdLoadListener {
        private final String key;
        private final AdLoadController2 owner;

        @Override
        public void onPositionConfig(PositionConfigBean bean) {
            AdLoadController2 controller = owner;
            if (controller == null || controller.isStarted()) {
                return;
            }
            if (AdLoadController2.getAdConfig(owner) != null) {
                AdLoadController2.getAdConfig(owner).onPositionConfig(bean);
            }
            AdLoadController2.setVAdPosId(owner, bean.getVAdPosId());
            AdLoadController2.setAdPositionType(owner, bean.getAdPositionType());
            AdLoadController2.setAdPositionTypeName(owner, bean.getAdPositionTypeName());
            AdLoadController2.getStatsReporter(owner).recordPosition(bean, key);
            if (controller.isBannerPosition() || controller.isRewardPosition()) {
                owner.adSource = String.valueOf(bean.getAdPositionType());
            } else {
                AdLoadController2 ctrl = owner;
                ctrl.adSource = ctrl.getDisplayPositionId();
            }
            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                AppLogger.logInfo(EventReporter3.logTag, owner.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                AdConfigManager3.getInstance().forceRefresh();
            }
            if (owner.isActive()) {
                if (!TextUtils.isEmpty(AdLoadController2.getVAdPosId(owner))) {
                    if (AdWaitingQueue.getInstance().enqueue(AdLoadController2.getVAdPosId(owner), owner)) {
                        AppLogger.logVerbose(AdLoadController2.getLogTag(owner),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner) +
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getVAdPosId(owner) +
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    AppLogger.logVerbose(AdLoadController2.getLogTag(owner),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner) +
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getVAdPosId(owner) +
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                AdLoader loader = AdLoadController2.fetchLoader(controller, bean, false);
                if (loader != null) {
                    AdLoadController2.onLoaderReady(controller, bean, loader, key);
                    return;
                }
            }

            if (owner.isReuseLoaderEnabled() && AdLoadController2.getReadyLoader(owner) != null) {
                AdLoadController2 ctrl = owner;
                AdLoadController2.applyLoaderToPosition(ctrl, bean, AdLoadController2.getReadyLoader(ctrl));
                AppLogger.logVerbose(AdLoadController2.getLogTag(owner),
                        AdLoadController2.getAdPosName(owner) + " " + AdLoadController2.getVAdPosId(owner) +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            if (owner.isCacheLoadEnabled() && AdLoadController2.fetchLoader(controller, bean, true) != null) {
                AppLogger.logDebug(AdLoadController2.getLogTag(owner),
                        AdLoadController2.getAdPosName(owner) + " " + AdLoadController2.getVAdPosId(owner) +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                AdLoadController2.getStatsReporter(owner).onPositionLoaded(bean);
                if (AdLoadController2.getFallbackChain(owner) != null) {
                    AdLoadController2.getFallbackChain(owner).startLoading();
                }
                return;
            }

            AdLoadController2.getStatsReporter(owner).recordLoad(bean);
            int adPositionType = bean.getAdPositionType();
            int maxLoadMs = AdConfigManager3.getInstance().getPolicyById(adPositionType).maxLoadMs;
            AdCache positionStats = owner.getPositionStats(key);
            long lastAccessMs = positionStats.getLastAccessMs();
            // An empty config with a strategy id is only reported, nothing is loaded
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                AdPositionInfo info = AdPositionInfo.fromBean(bean);
                info.setEcpmRank(controller.hashCode());
                EventReporter3.applyPositionLimits(info, bean);
                info.setUnitKey(key);
                info.setAdPosName(AdLoadController2.getAdPosName(owner));
                info.setPredictId(SystemClock.uptimeMillis());
                if (owner.isSplashPosition()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isBannerPosition()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isRewardPosition()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isFilled()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isFullscreen()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isNewLayout()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    info.setAdPosDesc(bean.isConfigFromCache() ? StringDecoder.decode(new byte[]{2}, new byte[]{}) : StringDecoder.decode(new byte[]{3}, new byte[]{}));
                }
                info.setConfigFromCache(bean.isConfigFromCache());
                if (owner.isBannerPosition()) {
                    info.setRequestTime(AdLoadController2.getDefaultTimeout(owner));
                } else {
                    info.setRequestTime(SystemClock.uptimeMillis());
                }
                info.setStateCode(0);
                info.setMaxLoadMs(maxLoadMs);
                info.setModeBinary(owner.getModeBinary());
                if (AdLoadController2.getRequestConfig(owner) != null) {
                    info.setExtraJson(AdLoadController2.getRequestConfig(owner).getExtraJson());
                }
                EventReporter3.reportFullAd(info);
                AppLogger.logVerbose(AdLoadController2.getLogTag(owner),
                        AdLoadController2.getAdPosName(owner) + " " + AdLoadController2.getVAdPosId(owner) +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                ThreadHelper.runOnMainThreadImmediately(() -> onPositionLoaded(bean));
            } else {
                long uptimeMillis = SystemClock.uptimeMillis();
                positionStats.setLastAccessMs(uptimeMillis);
                AdPositionInfo info = AdPositionInfo.fromBean(bean);
                info.setUnitKey(key);
                info.setAdPosName(AdLoadController2.getAdPosName(owner));
                info.setAutoFill(bean.getFillAdTargetNum());
                info.setPredictId(uptimeMillis);
                if (owner.isSplashPosition()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isBannerPosition()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isRewardPosition()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isFilled()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isFullscreen()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isNewLayout()) {
                    info.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    info.setAdPosDesc(bean.isConfigFromCache() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                long loadLimit = maxLoadMs;
                info.setMaxLoadMs(loadLimit);
                info.setConfigFromCache(bean.isConfigFromCache());
                info.setUsePresetCache(bean.isUsePresetCache());
                info.setUseLocalStgReason(bean.getUseLocalStgReason());
                info.setModeBinary(owner.getModeBinary());
                if (AdLoadController2.getRequestConfig(owner) != null) {
                    info.setExtraJson(AdLoadController2.getRequestConfig(owner).getExtraJson());
                }
                info.setEcpmBase(owner.getPriceValue());

                EventReporter3.applyPositionLimits(info, bean);
                positionStats.add(info);
                AdPositionInfo info2 = AdPositionInfo.fromBean(bean);
                EventReporter3.applyPositionLimits(info2, bean);
                info2.setUnitKey(key);
                info2.setEcpmRank(controller.hashCode());
                info2.setAdPosName(AdLoadController2.getAdPosName(owner));
                info2.setPredictId(lastAccessMs);
                if (owner.isSplashPosition()) {
                    info2.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isBannerPosition()) {
                    info2.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isRewardPosition()) {
                    info2.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isFilled()) {
                    info2.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isFullscreen()) {
                    info2.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (owner.isNewLayout()) {
                    info2.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    info2.setAdPosDesc(bean.isConfigFromCache() ? StringDecoder.decode(new byte[]{2}, new byte[]{}) : StringDecoder.decode(new byte[]{3}, new byte[]{}));
                }
                info2.setConfigFromCache(bean.isConfigFromCache());
                info2.setUseLocalStgReason(bean.getUseLocalStgReason());
                if (owner.isBannerPosition()) {
                    info2.setRequestTime(AdLoadController2.getDefaultTimeout(owner));
                } else {
                    info2.setRequestTime(SystemClock.uptimeMillis());
                }
                info2.setStateCode(0);
                info2.setMaxLoadMs(loadLimit);
                info2.setModeBinary(owner.getModeBinary());
                if (AdLoadController2.getRequestConfig(owner) != null) {
                    info2.setExtraJson(AdLoadController2.getRequestConfig(owner).getExtraJson());
                }
                EventReporter3.reportFullAd(info2);
                owner.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getPositionTag(owner));
                owner.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner));
                owner.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + bean.getCpAdPosId());
                owner.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + bean.getVAdPosId());
                owner.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + bean.getAdPosName());
                owner.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + bean.getStgId());
                AppLogger.logDebug(AdLoadController2.getLogTag(owner), StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getPositionTag(owner) +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner) +
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logDebug(AdLoadController2.getLogTag(owner),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getPositionTag(owner) +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                AdLoadController2.getAdPosName(owner) + StringDecoder.decode(new byte[]{}, new byte[]{}) + bean.getVAdPosId());

                AdLoadController2.bindPosition(owner, key, bean);
                if (AdLoadController2.getChain(owner) == null) {
                    AppLogger.logError(AdLoadController2.getLogTag(owner), StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getPositionTag(owner) +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner) +
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ThreadHelper.runOnMainThreadImmediately(() -> onRequestFailed());
                    return;
                }
                AdLoadController2.prepareChain(owner, key);
                AppLogger.logDebug(AdLoadController2.getLogTag(owner), StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner));
                AdLoadController2.setLoadingState(owner, false);
                AdLoadController2.getChain(owner).destroy();
                int chainLength = owner.getChainLength();
                AdLoadController2.getHandler(owner).removeCallbacksAndMessages(null);
                AdLoadController2.getHandler(owner).postDelayed(() -> AdLoadController2.runDelayedLoad(owner), AdLoadController2.getChain(owner).getLoadTime() * chainLength);
            }
        }

    }
}
