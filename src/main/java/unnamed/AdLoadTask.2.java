package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadTask {

    private static final int FLAG_ACTIVE = 0x1;
    private static final int FLAG_REQUEST = 0x2;

    @Deprecated
    public static final String OLD_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private static final int BATCH_SIZE = 0x8;
    private static final int BATCH_SIZE2 = 0x20;
    private static final int FLAG_RELOAD = 0x800;
    private static final int ECPM_THRESHOLD = 0x100;
    private static final int CHUNK_SIZE = 0x80;
    private static final int MAX_RETRY_COUNT = 0x4;

    public static long TIMEOUT_MS = 0x1388;
    private Context context;
    private final Handler mMainHandler;

    private AdInfo2 config;
    private final String adPositionId;

    private final String positionId;
    private String logTag;

    private final AtomicBoolean loadGuard;

    private AdCallback2 adCallback;
    private AdLoadListener adConfig;

    private boolean cacheHit;

    private final AdPositionLoader adReporter;

    private TrackingRecord listener;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long startTime;
    private String mSceneId;

    private AdChain listener2;
    private boolean fallbackEnabled = false;

    private int failCount = 0;
    private boolean loading;
    private int adPositionType;

    private LoadTask adListener2;
    private AdTracker adTracker;

    private long mLastLoadTime;
    private String vAdPosId;

    private long lastLoadTime;

    private AdLoader currentLoader;
    private AdDataSource mDataSource;
    public String adSource;
    public volatile boolean destroyed;
    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();

    public void createLoadTask(AdListener loadListener) {
        adListener2 = new LoadTask(loadListener, callbacks) {
            private void runPositionLoad() {
                AdLoadTask.getPositionLoader(AdLoadTask.this).onLoadSuccess(AdLoadTask.this, AdLoadTask.this.getCurrentLoader2());
            }

            @Override
            public void onLoadFailed(String s) {
                Logger.logDebug(AdLoadTask.getLogTag(AdLoadTask.this),
                        AdLoadTask.this + StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                if (AdLoadTask.this.isActive()) {
                    AdLogger.logPositionConfig(AdLoadTask.getAdLogKey(AdLoadTask.this), s);
                }
                AdLoadTask.markLoadDone(AdLoadTask.this);
                if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(s))
                    AdLoadTask.this.destroyed = true;
                super.onLoadFailed(s);
            }

            @Override
            public void onAdExposed() {
                AdLogger.logRequest(AdLoadTask.getAdLogKey(AdLoadTask.this));
                ThreadHelper.runOnMainThreadImmediately(() -> runPositionLoad());
                super.onAdExposed();
            }

            @Override
            public void onLoadFinished() {
                AdLoader loader = AdLoadTask.this.getCurrentLoader2();
                Logger.logDebug(AdLoadTask.getLogTag(AdLoadTask.this),
                        AdLoadTask.this + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + (null != loader ? loader.getEcpm() : -1));
                if (AdLoadTask.this.isLoaderBelowEcpm(null, loader)) {
                    onLoadFailed(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    return;
                }
                if (AdLoadTask.this.isActive()) {
                    AdLogger.logLoaderInfo(AdLoadTask.getAdLogKey(AdLoadTask.this), AdLoadTask.this.getCurrentLoader2());
                }
                AdLoadTask.markLoadDone(AdLoadTask.this);
                super.onLoadFinished();
                if (AdLoadTask.this.isStarted()
                        && null != loader
                        && !loader.isExpired()
                        && !loader.isCached()
                        && 0 != loader.getCacheDuration()) {
                    if (AdLoadTask.this.isBannerPosition()) {
                        AdCacheManager.getDefaultCache().cacheLoader(AdLoadTask.this.adSource, loader);
                    } else {
                        AdCacheManager.getNamedCache().addLoader(AdLoadTask.this.adSource, loader);
                    }
                }
            }

            @Override
            public void onAdError(ReportInfo info) {
                AdLogger.logAdError(AdLoadTask.getAdLogKey(AdLoadTask.this), info);
                AdLoadTask.dispatchEvent(AdLoadTask.this, info);
                super.onAdError(info);
            }

            @Override
            public void onAdClosed() {
                AdLoadTask.setAdClosed(AdLoadTask.this, true);
                super.onAdClosed();
            }
        };
    }

    public boolean hasShown() {
        return loading;
    }

    public boolean isSkipped() {
        return hasFlag(128);
    }

    public boolean isPaused() {
        return hasFlag(4);
    }

    public void incrementExposure(String positionId) {
        ItemRecord itemRecord = getPositionStats(positionId);
        itemRecord.setExposure(itemRecord.getExposure() + 1);
    }

    public boolean isFilled() {
        return hasFlag(256);
    }

    public void setPriceInfo(TrackingRecord priceInfo) {
        clearState();
        addFlag(4);
        listener = priceInfo;
        notifyStateChanged();
    }

    public boolean isBidSuccess() {
        return hasFlag(32);
    }

    public AdLoader selectBestLoader(boolean flagAlias, boolean defaultFlag) {
        String name = getDisplayPositionId();
        String alias = getLevelString();
        String ecpm = getLevelText();
        String priorityIndex = getPriorityIndex();
        List<AdLoader> loaders = new ArrayList();
        if (flagAlias) {
            loaders.add(AdCacheManager.getDefaultCache().findDefaultLoader(alias, defaultFlag));
        }
        loaders.add(AdCacheManager.getStatsCache().findStatsLoader(ecpm, getPositionId(), getAlias(), defaultFlag));
        loaders.add(AdCacheManager.getNamedCache().findNamedLoader(name, defaultFlag));
        PositionConfigBean config = ConfigProvider.getPositionConfig(positionId);
        if (true == BottomAdPoolManager.getInstance().isPoolAllowed(positionId, config))
            loaders.add(AdCacheManager.getBottomPoolCache().findReportLoader(priorityIndex));
        Collections.sort(loaders, new LoaderComparator2());
        return loaders.get(0);
    }

    public void resetForBidding() {
        clearState();
        addFlag(512);
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    public void resetForRequest() {
        clearState();
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    public AdDataSource getDataSource() {
        if (mDataSource != null)
            return mDataSource;
        if (this.isBannerPosition())
            mDataSource = AdCacheManager.createLogger(adSource);
        else if (this.isRewardPosition())
            mDataSource = AdCacheManager.createReporter(adSource);
        else
            mDataSource = AdCacheManager.createNamedLogger(adSource);
        return mDataSource;
    }

    public void showAd(Activity activity, int skipSeconds, AdCallback2 adCallback) {
        if (adCallback != null) this.adCallback = adCallback;
        ThreadHelper.runOnMainThreadImmediately(() -> showAdInternal(activity, skipSeconds));
    }

    @Deprecated
    public void showErrorAndNotify() {
        if (AdSettings.isDebugMode())
            Toast.makeText(context, StringDecoder.decode(new byte[]{},
                    new byte[]{}), Toast.LENGTH_SHORT).show();
        AdPositionLoader logger = this.adReporter;
        AdCallback2 callback = this.adCallback;
        logger.onAdDismiss(callback != null ? callback.getTitle() : null);
    }

    public String getPriorityIndex() {
        return String.valueOf(adPositionType);
    }

    public AdLoader getCurrentLoader2() {
        AdChain chain = listener2;
        AdLoader loader = chain != null ? chain.getFirstLoader() : null;
        if (null != loader) {
            Logger.logInfo(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdSource()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSessionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoadStatus()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.isCached() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPriority()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getWeight()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getAdPositionId() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + this.listener2.getChainInfo());
        }
        // Without a usable loader, use the fallback one when enabled
        if (fallbackEnabled && (loader == null || loader.isExpired())) {
            return getAdConfig();
        }
        return loader;
    }

    public String getLogKey() {
        return logTag;
    }

    public Double getPriceValue() {
        TrackingRecord record = listener;
        if (record == null) return null;
        return record.getWeight();
    }

    public boolean isPositionEnabled(String positionId) {
        return getPositionStats(positionId).isEnabled();
    }

    public boolean canRetryLoad() {
        AdChain chain = listener2;
        return chain != null && chain.canShow() && !isLoaderBelowEcpm(null, getCurrentLoader2());
    }

    public void setHighEcpmItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item,
                                long startTime, long mCurLoadTime) {
        clearState();
        addFlag(64);
        highEcpmItem = item;
        this.startTime = startTime;
        lastLoadTime = mCurLoadTime;
        notifyStateChanged();
    }

    public boolean isConfigReady() {
        return hasFlag(4);
    }

    public boolean isAdLoaded() {
        return hasFlag(0x10);
    }

    public boolean isActive() {
        return hasFlag(FLAG_ACTIVE);
    }

    public Double getBidLimitEcpm() {
        if (highEcpmItem == null) return null;
        return highEcpmItem.bidLimitEcpm;
    }

    public void markFilled() {
        clearState();
        addFlag(ECPM_THRESHOLD);
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    public int getPositionExposure(String positionId) {
        return getPositionStats(positionId).getExposure();
    }

    public void markLoaded() {
        addFlag(0x10);
    }

    public int getStateCode() {
        if (isConfigReady()) return 2;
        if (isPaused()) return 3;
        if (isFilled()) return 4;
        if (isPreloadMode()) return 5;
        if (isRewardPosition()) return 6;
        if (isFallbackMode()) return 7;
        return -1;
    }

    public void setPositionFlag(String positionId, boolean flag) {
        getPositionStats(positionId).getInfo().setDefaultStrategy(flag);
    }

    public void setLoader(AdLoader loader) {
        clearState();
        addFlag(8);
        currentLoader = loader;
        notifyStateChanged();
    }

    public String getPositionName(String positionId) {
        return getPositionStats(positionId).getName();
    }

    public void scheduleLoad() {
        ThreadHelper.runOnMainThread(() -> executeLoad(), false);
    }

    public void incrementPositionRequest(String positionId) {
        ItemRecord itemRecord = getPositionStats(positionId);
        itemRecord.setRequestCount(itemRecord.getRequestCount() + 1);
    }

    public AdLoadTask(Context context, @NonNull AdInfo2 info, AdCallback2 callback) {
        this(context, info, callback, null);
    }

    public AdLoadTask(Context context,
                      @NonNull AdInfo2 holder, AdCallback2 viewState,
                      AdListener loadListener) {
        this.context = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        if (ConfigManager.getInstance().hasPositionFor(holder.getValue())) {
            this.adPositionId = holder.getValue();
            this.positionId = ConfigManager.getInstance().getPositionId(adPositionId);
        } else {
            this.adPositionId = null;
            positionId = holder.getValue();
        }
        this.adCallback = viewState;
        createLoadTask(loadListener);
        config = holder;
        logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId;
        loadGuard = new AtomicBoolean(false);
        adReporter = new AdPositionLoader(positionId);
        destroyed = false;
    }

    public final static class ControllerBridge {

        private final AdLoadTask mController;

        public ControllerBridge(AdLoadTask controller) {
            this.mController = controller;
        }

        public void onAdLoaded() {
            getPositionLoader(mController).setStatusFailed();
        }

        public void onAdShown() {
            getPositionLoader(mController).setStatusShown();
        }

        public boolean isAdReady() {
            return checkAdReady(mController);
        }

        public void updatePriceInfo(double price, String positionId, String stgName) {
            ItemValue itemValue = mController.getPositionStats(stgName).getInfo();
            if (itemValue != null) {
                itemValue.setEcpmAvg(price);
                itemValue.setExpectedPrice(price);
                itemValue.setStgName(positionId);
                itemValue.setModuleLabel(positionId);
            }
        }

        public void setBidListener(AdConfigSelector.Candidate candidate) {
            getPositionLoader(mController).updateStrategyId(candidate);
        }
    }

    public static class AdLoadCallback implements AdLoadListener {

        private final AdLoadTask owner;
        private final String key;

        public AdLoadCallback(AdLoadTask controller, String positionId) {
            this.key = positionId;
            this.owner = controller;
        }

        private void onPositionLoaded(PositionConfigBean config) {
            owner.appendLog(config.getAdPosName());
            if (getLoadTask(owner) != null) {
                getLoadTask(owner).onLoadFailed(config.getAdPosName() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        private void onRequestFailed() {
            if (owner.isPaused()) {
                Logger.logInfo(AdLoadTask.getLogTag(owner),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                owner.loadAd(key);
            }
            if (getLoadTask(owner) != null) {
                getLoadTask(owner).onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadTask.getAdUnitKey(owner)
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + AdLoadTask.getAdLogKey(owner) + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        private void onRequestError(String error) {
            owner.appendLog(error);
            if (getLoadTask(owner) != null) {
                getLoadTask(owner).onLoadFailed(error);
            }
        }
    }

}
