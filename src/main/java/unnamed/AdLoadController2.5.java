package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单个广告位的控制器：保存状态标志、加载器链、回调和调试日志。
 */
public class AdLoadController2 {
    @Deprecated
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private final AdPositionLoader adReporter;

    private LoadTask adListener2;

    // 按位保存的状态标志
    private int failCount = 0;

    private static final int FLAG_ACTIVE = 2;
    private static final int FLAG_REQUEST = 1;
    private static final int MAX_RETRY_COUNT = 4;
    private static final int BUFFER_LIMIT = 256;
    private static final int BATCH_SIZE2 = 32;

    private long startTime;
    private long lastLoadTime;
    private StringBuilder logBuffer;
    private final String positionId;
    private String vAdPosId;
    private String mSceneId;
    private AdLoader currentLoader;
    private AdLoadListener adConfig;
    public String adSource;
    private int adPositionType;
    private String adPositionTypeName;
    private String logTag;
    private boolean failOnMissingConfig;

    // 广告回调接口
    private AdCallback2 adCallback;
    private TrackingRecord listener;

    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();

    private boolean isRunning;
    private AdDataSource mDataSource;
    public volatile boolean destroyed;

    private final AtomicBoolean started = new AtomicBoolean();

    private AdLoader cachedLoader = null;
    private boolean cacheHit = false;
    private StringHolder config;
    private AdRequestItem adListener;
    private AdChain listener2;

    public boolean isChainReady() {
        if (listener2 == null) {
            return true;
        }
        AdChain chain = listener2;
        while (chain != null) {
            if (!chain.allLoaded()) {
                return false;
            }
            chain = chain.getNext();
        }
        return true;
    }

    public AdChain getChain() {
        return listener2;
    }

    // 返回已缓存的日志文本
    public String getLogText() {
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        return logBuffer.toString();
    }

    public void requestAd(Activity activity, int i) {
        if (isStarted()) {
            return;
        }
        if (failCount == 0) {
            return;
        }
        PositionConfigBean bean = ConfigProvider.getPositionConfig(positionId);

        if (bean == null) {
            adConfig = new AdLoadListener() {
                @Override
                public void onPositionConfig(PositionConfigBean positionConfigBean) {
                    AdLoadController2.onConfigLoaded(
                            AdLoadController2.this,
                            activity,
                            i,
                            positionConfigBean);
                }

                @Override
                public void onError(int code, String message) {
                    if (AdLoadController2.getCloseHolder(AdLoadController2.this) != null) {
                        ReportInfo postReport = new ReportInfo();
                        postReport.setCount(code);
                        postReport.setLabel(message);
                        AdLoadController2.getCloseHolder(AdLoadController2.this).postReport(postReport);
                    }
                }
            };

            if (failOnMissingConfig) {
                Logger.logDebug(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + positionId);
                adConfig.onError(701,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                Logger.logDebug(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + positionId);
            }


        } else {
            Logger.logDebug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId);
            // 开始广告请求
            loadWithConfig(activity, i, bean);
        }
    }

    public void applyAdConfig(String positionId, AdConfigSelector.Candidate candidate) {
        if (candidate == null) {
            return;
        }
        ItemRecord positionStats = getPositionStats(positionId);
        ItemValue shared = positionStats.getItemValue();
        if (shared == null) {
            return;
        }
        shared.setModuleLabel(candidate.sourceTag);
        shared.setStgName(candidate.group);
        shared.setExpectedPrice(candidate.offset);
        shared.setEcpmAvg(candidate.rangeStart);
        shared.setCpPosKeyAlt2(candidate.placementId);
        shared.setAutoStrategyType(2);
        if (shared.getBidMode() > 0) {
            shared.setAutoStrategyType(shared.getBidMode());
        } else {
            shared.setAutoStrategyType(2);
        }
        ResultSet.Report report = candidate.configItem;
        if (report != null) {
            shared.setEcpmType(report.getHigh());
            shared.setCompositeKey(report.getLow(), report.getCount());
        }
    }

    public int getChainLength() {
        AdChain chain = listener2;
        if (chain instanceof BaseAdManager) {
            chain = ((BaseAdManager) chain).getWrapped();
        }
        int count = 0;
        while (chain != null) {
            chain = chain.getNext();
            count++;
        }
        return count;
    }

    public AdEventListener getCloseListenerHolder() {
        return adListener2;
    }

    public void syncConfig(String positionId, AdLoader adLoader) {
        ItemRecord record = getPositionStats(positionId);
        ItemValue src = adLoader.getStatsValue();
        ItemValue value = record.getItemValue();
        if (value != null) {
            value.setLegacyKey(src.getLegacyKey());
            value.setLimitValue(src.getLimitValue());
            value.setUnitKey(src.getUnitKey());
            value.setCpPosKey(src.getCpPosKey());
            value.setEcpmValue(src.getEcpmValue());
            value.setCpAdPosName(src.getEffectiveEcpm());
            value.setEnabled(src.isEnabled());
        }
    }

    public boolean isBannerPosition() {
        return hasFlag(64);
    }

    public void report(String positionId) {
        AdDataSource dataSource = getDataSource();
        if (isBannerPosition()) {
            AdCacheManager.getDefaultLogger().report(positionId, dataSource);
        } else if (isRewardPosition()) {
            AdCacheManager.getReporter().report(positionId, dataSource);
        } else {
            AdCacheManager.getNamedLogger().report(positionId, dataSource);
        }
    }

    public boolean canHandle(AdLoader adLoader) {
        if (listener2 != null) {
            return listener2.isFirst(adLoader);
        }
        return false;
    }

    public void addListener(AdListener adListener) {
        callbacks.add(adListener);
    }

    public boolean isRewardPosition() {
        return hasFlag(1024);
    }

    public String getModeBinary() {
        return Integer.toBinaryString(failCount);
    }

    public String getPositionId() {
        return positionId;
    }

    public String getLevelString() {
        return String.valueOf(adPositionType);
    }

    public boolean isAdReady() {
        return getCurrentLoader2() != null && getCurrentLoader2().isLoaded();
    }

    public void resetAndLoad() {
        clearState();
        addFlag(32);
        notifyStateChanged();
    }

    public String getSlotId() {
        return mSceneId;
    }

    public void setListener(AdRequestItem adRequestItem) {
        clearState();
        adListener = adRequestItem;
        addFlag(1024);
        notifyStateChanged();
    }

    public AdConfig getAdInfo() {
        AdLoader adLoader = getCurrentLoader2();
        return adLoader != null ? adLoader.getAdConfig() : null;
    }

    public void showAd(Activity activity, AdCallback2 adCallback) {
        showAd(activity, -0x1, adCallback);
    }

    public AdLoader createAdLoader(String positionName, String adChannel, int priority) {
        return getDataSource().getLoader(positionName, adChannel, priority);
    }

    public String getAlias() {
        return vAdPosId;
    }

    public void cacheLoader(String cacheKey, AdLoader adLoader) {
        getDataSource().putLoader(cacheKey, adLoader);
    }

    public void setCount(String positionId, int count) {
        getPositionStats(positionId).updateCount(count);
    }

    /**
     * 添加调试日志到日志缓冲区，并返回全部日志
     */
    public String appendLog(String log) {
        if (!AdSettings.isDebugMode()) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        logBuffer.append(log);
        logBuffer.append("\n");

        return logBuffer.toString();
    }

    public boolean isInterstitial() {
        return hasFlag(8);
    }

    public void onAdClosed2() {
        LoadTask closeHolder = this.adListener2;
        if (closeHolder != null) {
            closeHolder.onAdClosed();
        }
        AdLoader adLoader = getCurrentLoader2();
        if (adLoader != null) {
            if (adLoader.needsRelease()) {
                releaseLoader(adLoader);
            }
        }
    }

    public boolean isStarted() {
        return started.get();
    }

    public int getLevel() {
        return adPositionType;
    }

    public String getAdPosition2() {
        return adSource;
    }

    public boolean isSplashPosition() {
        return hasFlag(2);
    }

    public boolean hasCache(String positionId) {
        return getPositionStats(positionId).isCached();
    }

    public AdCallback2 getAdCallback() {
        return adCallback;
    }

    public boolean isFullscreen() {
        return hasFlag(512);
    }

    public DownloadRecord getCacheStats() {
        return this.adReporter.getDownloadRecord();
    }

    public void reloadLoader() {
        reloadAdLoader(getCurrentLoader2());
    }

    public long getCacheTime(String positionId) {
        return adReporter.getTimestamp(positionId);
    }

    // 获取展示用的广告位 id：vAdPosId 非空时优先返回
    public String getDisplayPositionId() {
        if (TextUtils.isEmpty(vAdPosId)) {
            return positionId;
        } else {
            return vAdPosId;
        }
    }

    // 获取当前加载器的广告数据
    public AdData getAdDetail() {
        AdLoader currentLoader = getCurrentLoader2();
        return currentLoader == null ? null : currentLoader.getAdData();
    }

    //设置日志标签
    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getLevelText() {
        return String.valueOf(adPositionType);
    }

    public void restart() {
        clearState();
        addFlag(2);
        addFlag(128);
        notifyStateChanged();
    }

    public void logAndReset() {
        Logger.logDebug(logTag, this + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        clearState();
        addFlag(1);
        notifyStateChanged();
    }

    public boolean isNewLayout() {
        return hasFlag(2048);
    }

}
