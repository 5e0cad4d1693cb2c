package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController2 {

    @Deprecated
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private String vAdPosId;

    public static long TIMEOUT_MS = 5000L;
    public String adSource;
    private AdLoaderChain listener2;
    private AdLoader cachedLoader = null;

    private TrackingRecord listener;
    private AdStatsHolder adListener;
    private LoadTask adListener2;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private final Handler mMainHandler;

    private long lastLoadTime;
    private long startTime;
    private boolean failOnMissingConfig;

    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loadGuard;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private String logTag;
    private final String adPositionId;
    private final String positionId;
    private final AdPositionLoader adReporter;
    private final Map<String, PositionStat> positionStatsMap = new ConcurrentHashMap<>();

    private AdViewState adCallback;

    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_REQUEST = 2;
    private static final int FLAG_DONE = 4;
    private static final int FLAG_CONFIG = 8;
    private static final int FLAG_RELOAD = 2048;
    private static final int DEFAULT_TIMEOUT = 64;
    private static final int BATCH_SIZE2 = 32;
    private static final int MAX_POOL_SIZE = 1024;
    private static final int CACHE_LIMIT = 512;

    private int adPositionType;
    private String mSceneId;
    private String traceId;

    private int failCount = 0;
    private AdLoader currentLoader;
    private long loadStartTime;
    private long requestTime;

    private AdDataSource mDataSource;
    private Context context;

    private boolean isRunning;
    private boolean loading;


    private void setupChainLoader(PositionConfigBean bean, AdLoader item) {
        RequestState request = new RequestState();
        request.setOwner(this);
        request.setUserId(positionId);
        request.setExtra(adListener2);
        request.setContext(context);
        request.setHandler(adCallback);
        request.setLabel(bean.getStgId());
        request.setIndex(bean.getAdPositionType());
        request.setSize(item.getLoadType() == 0 ? 0 : 1);
        request.setName(item.getName());
        // 策略加载器包裹
        listener2 = AdChainLoader.create(request, item);
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + item.getSource().getSourceType());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{})
                + item.getLoadType());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{})
                + item.getAdPosId());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + item.getPriority());
        adReporter.applyStrategy(bean);
        listener2.destroy();
    }


    private void dispatchHighEcpmResult() {
        if (highEcpmItem != null) {

            final String _eventSessionId = EventReporter3.getSessionId();
            getPositionStats(_eventSessionId).setStartTime(startTime);
            // 分发广告
            if (highEcpmItem.isSuccess()) {
                new AdLoadCallback(this, _eventSessionId).onPositionConfig(highEcpmItem);
            } else {
                new AdLoadCallback(this, _eventSessionId).onError(-1, highEcpmItem.errorMsg);
            }
        } else {
            if (adListener2 != null) {
                adListener2.onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    // 两个加载器都存在时取 ecpm 较高的那个
    private AdLoader selectHigherEcpmLoader(AdLoader loader, AdLoader other) {
        if (other != null) {
            if (loader != null && loader.getEcpm() >= other.getEcpm()) {
                return loader;
            }
            return other;
        }
        return loader;
    }

    private void removeFlag(int flag) {
        failCount = ~flag & failCount;
    }

    private void dispatchOnMainThread() {
        // 在主线程分发
        ThreadHelper.runOnMainThreadImmediately(() -> {
            dispatchStatsResult();
        });
    }

    private void releaseResources() {
        AppLogger.logDebug(logTag,
                this + StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelled.set(true);
        if (adListener2 != null) adListener2.setListener(null);
        AdLoader item = getCurrentLoader2();
        if (item != null) {
            if (!AdWaitingQueue.getInstance().isLoadable(this)) {
                AppLogger.logDebug(logTag,
                        this + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            } else {
                if (item.isReady()) {
                    AppLogger.logDebug(logTag,
                            this + StringDecoder.decode(new byte[]{}, new byte[]{}) + item);

                    releaseLoader(item);
                }
            }
        }

        context = null;
        adCallback = null;
    }


    private void showInternal(Activity activity, int positionType) {
        if (!isStarted() && listener2 != null) {
            adReporter.recordLoadTime(this, positionId, listener2.getStrategyInfo());
            EventReporter3.reportPair(positionId, listener2.getStrategyInfo());
            listener2.show(activity, positionType);
        }
    }


    private void updateStrategyLabel(String placeId) {
        boolean single = false;
        boolean multi = false;
        AdLoaderChain chain = listener2;
        boolean isBase = listener2 instanceof AdChainBase;
        // 遍历所有节点
        while (chain != null) {
            int count = chain.getLoaderCount();
            if (count < 2) {
                if (!single) {
                    single = true;
                }
            } else {
                if (!multi) {
                    multi = true;
                }
            }
            if (single && multi) {
                break;
            }
            chain = chain.getNext();
        }
        String strategyTag;
        if (multi) {
            strategyTag = isBase
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            strategyTag = isBase
                    ? StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    : StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        PositionStat stats = getPositionStats(placeId);
        stats.setStrategyType(strategyTag);
    }


    private void reportPositionInfo(PositionConfigBean bean, int errorCode) {
        AdPositionInfo data = new AdPositionInfo();
        if (this.adCallback != null) {
            data.setTitle(adCallback.getTitle());
            data.setPositionId(positionId);
            data.setAdTitle(adCallback.getTitle());
            data.setExtras(adCallback.getExtras());
        }
        PositionConfigBean item = null == bean ? AdConfigCache.getPositionConfig(positionId) : bean;
        if (null != item) {
            data.setCpAdPosId(item.getCpAdPosId());
            data.setVAdPosId(item.getVAdPosId());
            data.setVadPosName(item.getVadPosName());
            data.setAdPosName(item.getAdPosName());
            data.setAdPositionType(item.getAdPositionType());
            data.setAdPositionTypeName(item.getAdPositionTypeName());
            data.setSourceTag(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            data.setErrorCode(String.valueOf(errorCode));
            data.setErrorMsg(StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.setStgId(item.getStgId());
            data.setStgName(item.getStgName());
            data.setCrowdId(item.getCrowdId());
            data.setModuleId(item.getModuleId());
            data.setModuleName(item.getModuleName());
            data.setEcpmLimit(item.getEcpmLimit());
            data.setTraceId(traceId);
        }
        EventReporter3.reportFailure(data, getCacheStats(), 701,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void dispatchStatsResult() {
        AppLogger.logDebug(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (adListener != null && adListener.getHighEcpmItem() != null) {
            final String _eventSessionId = EventReporter3.getSessionId();
            getPositionStats(_eventSessionId).setStartTime(SystemClock.uptimeMillis());
            // 分发广告
            if (adListener.getHighEcpmItem().isSuccess()) {
                new AdLoadCallback(this, _eventSessionId).onPositionConfig(adListener.getHighEcpmItem());
            } else {
                new AdLoadCallback(this, _eventSessionId).onError(-1, adListener.getHighEcpmItem().errorMsg);
            }

        } else if (adListener2 != null) {
            adListener2.onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    private void dispatchHighEcpmOnMain() {
        ThreadHelper.runOnMainThreadImmediately(() -> {
            dispatchHighEcpmResult();
        });
    }

    private void attachChainToCachedLoader(PositionConfigBean item) {
        if (cachedLoader != null && listener2 != null) {
            cachedLoader.setLoaderChain(listener2);
            if (cachedLoader.getLoaderChain() != null) {
                cachedLoader.setStrategyConfig(cachedLoader.getLoaderChain().getStrategyConfig());
            } else {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + listener2
            );
        }
    }

    private void clearState() {
        failCount = 0;
    }

    private void addFlag(int flag) {
        failCount = flag | failCount;
    }

    public static boolean setFailOnMissingConfig(AdLoadController2 this$0, boolean failOnMissingConfig) {
        return this$0.failOnMissingConfig = failOnMissingConfig;
    }

    public static void applyStrategyLabel(AdLoadController2 this$0, String placeId) {
        this$0.updateStrategyLabel(placeId);
    }

    public static int setAdPositionType(AdLoadController2 this$0, int adPositionType) {
        return this$0.adPositionType = adPositionType;
    }

    public static String setVAdPosId(AdLoadController2 this$0, String sessionId) {
        return this$0.vAdPosId = sessionId;
    }

    public static void startRequestFor(AdLoadController2 this$0, String posKey, PositionConfigBean item) {
        this$0.startRequest(posKey, item);
    }

    public static AdLoader findAvailableLoaderOf(AdLoadController2 this$0, PositionConfigBean item, boolean strategiesReady) {
        return this$0.findAvailableLoader(item, strategiesReady);
    }

    public static void loadWithConfigOf(AdLoadController2 this$0, Activity activity, int viewType, PositionConfigBean item) {
        this$0.loadWithConfig(activity, viewType, item);
    }

    public static void releaseController(AdLoadController2 this$0) {
        this$0.releaseFromQueue();
    }

    private void releaseFromQueue() {
        loadGuard.compareAndSet(true, false);
        if (!failOnMissingConfig) {
            AdWaitingQueue.getInstance().failWaiting(this);
        }
    }

    private void releaseLoader(AdLoader item) {
        if (item == null) return;
        item.removeCallbacks();
        item.destroy();
    }

    public static boolean isFailOnMissingConfig(AdLoadController2 this$0) {
        return this$0.failOnMissingConfig;
    }

    public static LoadTask getAdListener2(AdLoadController2 this$0) {
        return this$0.adListener2;
    }

    public static boolean setRunning(AdLoadController2 this$0, boolean running) {
        return this$0.isRunning = running;
    }

    public static void cancelLoadOf(AdLoadController2 this$0) {
        this$0.cancelLoad();
    }

    public static String getPositionId(AdLoadController2 this$0) {
        return this$0.positionId;
    }

    public static AdLoaderChain getLoaderChain(AdLoadController2 this$0) {
        return this$0.listener2;
    }

    public static AdLoader getCurrentLoader(AdLoadController2 this$0) {
        return this$0.currentLoader;
    }

    public static String getLogTag(AdLoadController2 this$0) {
        return this$0.logTag;
    }

    public static Context getContext(AdLoadController2 this$0) {
        return this$0.context;
    }

    public static Handler getMainHandler(AdLoadController2 this$0) {
        return this$0.mMainHandler;
    }

    public static long getLastLoadTime(AdLoadController2 this$0) {
        return this$0.lastLoadTime;
    }

    public static AdPositionLoader getAdReporter(AdLoadController2 this$0) {
        return this$0.adReporter;
    }
}
