/*
 * Runs the load-and-show cycle of one ad position. A caller picks a mode through a public entry
 * method such as logAndReset, restart, setLoader, setPriceInfo, setListener, setHighEcpmItem or
 * one of the reset and reload variants. Each clears the bit mask in failCount, sets its own bits
 * and calls notifyStateChanged. That method either reuses a loader already held in the shared
 * AdLoaderCache3 stores or asks ConfigLoader for the position config. The config comes back
 * through AdLoadCallback and ends in startRequest, which builds the AdLoaderChain kept in
 * listener2. Showing is posted to the main thread by showAd or requestAd, loadAd reports the shown
 * result, and loadGuard stops a second load from starting while one is running.
 */
package unnamed;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import android.app.Activity;
import android.text.TextUtils;
import android.os.Looper;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Collections;

public class AdLoadController2 {

  @Deprecated
  public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
      new byte[]{});
  public static long TIMEOUT_MS = 5000L;
  /**
   * Bound to the main looper in the constructor. It carries the delayed runDelayedLoad check
   * posted by AdLoadCallback. Both cancelLoad and each new chain start remove all of its messages
   * first, so at most one delayed check is queued per controller.
   */
  private final Handler mMainHandler;
  /**
   * Group key taken from the StringHolder when AdConfigManager3 has a position for it, otherwise
   * null. It is sent as the LoadParams groupKey and as the ResponseData url, and read back through
   * getPositionTag and getAdUnitKey.
   */
  private final String adPositionId;
  public String adSource;
  /**
   * Resolved position id used for every AdConfigCache lookup, for the stats store, for log tags
   * and for the waiting queue. When the holder value is not a known group key, the raw holder
   * value is used here as it stands.
   */
  private final String positionId;
  /**
   * Set to true by the compareAndSet in notifyStateChanged for the length of one load. It goes
   * back to false in releaseFromQueue, which is reached from the LoadTask success and failure
   * callbacks, and in cancelLoad. While it is true, a second notifyStateChanged stops at the
   * guard, and the delayed onLoadFinished check posts a 500 status.
   */
  private final AtomicBoolean loadGuard;
  /**
   * Listeners handed to the LoadTask built in createLoadTask. It is a copy-on-write list, so
   * addListener may run while the task iterates a snapshot. It is filled by the field initializer,
   * so it already exists when the constructor calls createLoadTask.
   */
  private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
  /**
   * Read by isStarted. Only releaseResources sets it, and nothing in this class sets it back to
   * false. Once it is true, notifyStateChanged, requestAd, loadWithConfig, showInternal and both
   * AdLoadCallback methods return early.
   */
  private final AtomicBoolean pending = new AtomicBoolean();
  /**
   * View and request state for the current show. It is replaced by showAd only when a non-null
   * value is passed. Its title becomes the strategy name given to adReporter.startLoad, its extras
   * go into reports, and its isRewarded and isSkipped flags steer loader lookup and config
   * loading.
   */
  private AdViewState adCallback;
  /**
   * Holder given to the constructor. It is passed on as the LoadParams callback and reused by
   * cloneForRetry to build a new controller for the same position.
   */
  private StringHolder config;
  /**
   * 上下文
   * Context
   */
  private Context context;
  /**
   * Mode bit mask, despite the name. Bit 1 marks the active mode, 2 splash or request, 4
   * price-info or paused mode, 8 interstitial, 16 loaded, 32 bid success, 64 banner, 128 skipped,
   * 256 filled, 512 fullscreen, 1024 reward and 2048 new layout. Zero means no mode was chosen,
   * and requestAd and loadWithConfig then do nothing.
   */
  private int failCount = 0;
  private int adPositionType;
  private String adPositionTypeName;
  /**
   * Set by setListener together with the reward bit. dispatchStatsResult reads its high-eCPM item
   * to feed AdLoadCallback directly, without asking ConfigLoader.
   */
  private AdStatsHolder adListener;
  /**
   * Virtual position id copied from the position config. When it is not empty,
   * getDisplayPositionId returns it instead of positionId, getAlias returns it, and it is the key
   * under which AdWaitingQueue queues this controller.
   */
  private String vAdPosId;
  /**
   * Config item given to setHighEcpmItem for banner mode. dispatchHighEcpmResult passes it to
   * AdLoadCallback, and getBidLimitEcpm reads its bid limit.
   */
  private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
  /**
   * One AdCache per session or placement key, created lazily by getOrCreateCache.
   * ConcurrentHashMap rejects null keys, so every key passed to getPositionStats must be non-null.
   */
  private final Map<String, AdCache> loaderCache = new ConcurrentHashMap<>();
  /**
   * Head of the loader chain for the current request. It is replaced by startRequest,
   * setupChainLoader and reportLoadedAd. getCurrentLoader2, showInternal, canHandle and the
   * chain-walking methods all read it.
   */
  private AdLoaderChain listener2;
  /**
   * Set whenever a loader is taken for showing and cleared at the start of each
   * notifyStateChanged. isShowing reports it.
   */
  private boolean cacheHit = false;
  /**
   * Loader last picked for showing in loadWithConfig. loadAd prefers it over the chain head when
   * it belongs to the reported position and bids higher, and while it is set, notifyStateChanged
   * skips the check that would reuse the current chain loader.
   */
  private AdLoader cachedLoader = null;
  private long startTime;
  /**
   * Set to true by the LoadTask onAdClosed callback and read by isClosed. startRequest clears it,
   * and in debug mode warns first when the loader it replaces was never shown and not closed.
   */
  private boolean isRunning;
  /**
   * Uptime when notifyStateChanged reached the actual load. startRequest subtracts it from the
   * current uptime to get the elapsed time sent in LoadParams.
   */
  private long loadStartTime;
  /**
   * Set from the mCurLoadTime argument of setHighEcpmItem. getDefaultTimeout returns it, and
   * banner reports use it as the request time.
   */
  private long lastLoadTime;
  /**
   * Set to true by reportLoadedAd on this controller and on the loader's next controller. hasShown
   * returns it.
   */
  private boolean loading;
  /**
   * Session id taken from EventReporter3 at each notifyStateChanged. It is the scene passed to
   * createAdLoader and createShowLoader, and getSlotId returns it as the fallback placement id.
   */
  private String mSceneId;
  private long mLastLoadTime;
  public volatile boolean destroyed;
  /**
   * Loader given to setLoader for interstitial mode. The splash branches pass it to
   * setupChainLoader.
   */
  private AdLoader currentLoader;
  /**
   * Starts false. AdLoadCallback sets it to false once a chain is started, and cancelLoad sets it
   * to true. When true, requestAd reports error 701 at once on a missing config and loadWithConfig
   * reuses an existing chain loader. When false, releaseFromQueue also fails the waiting queue
   * entries.
   */
  private boolean failOnMissingConfig;
  /**
   * Debug log text, created on first use by appendLog or getLogText.
   */
  private StringBuilder logBuffer;
  private String logTag;
  /**
   * Per-position reporter built in the constructor. Load start, strategy choice, load results and
   * timings are all recorded through it.
   */
  private final AdPositionLoader adReporter;
  private final static int MAX_POOL_SIZE = 1024;
  private static final int BATCH_SIZE = 8;
  /**
   * Data source created on the first getDataSource call and kept afterwards.
   */
  private AdDataSource mDataSource;
  /**
   * Listener installed by requestAd when no position config is cached yet. AdLoadCallback forwards
   * each config or error to it before doing its own work, so a late config still reaches
   * loadWithConfig.
   */
  private AdLoadListener adConfig;
  /**
   * Price record given to setPriceInfo. getPriceValue returns its weight, and loadAd copies its
   * code, source, weight, label and timestamp into reports when shouldRecordStats holds.
   */
  private TrackingRecord listener;
  /**
   * The LoadTask built by createLoadTask. All success, failure, exposure and close events for
   * callers pass through it.
   */
  private LoadTask adListener2;
  private static final int MAX_RETRY_COUNT = 4;
  private static final int FLAG_RELOAD = 2048;
  private static final int FLAG_REQUEST = 2;
  private static final int CACHE_LIMIT = 512;
  private static final int FLAG_ACTIVE = 1;
  private static final int STATE_FLAG_16 = 16;
  private static final int STATE_FLAG_32 = 32;
  private static final int STATE_FLAG_64 = 64;
  private static final int STATE_FLAG_128 = 128;
  private static final int STATE_FLAG_256 = 256;

  /**
   * Builds a controller with no view state and no load listener.
   */
  public AdLoadController2(Context context, @NonNull StringHolder holder) {
    this(context, holder, null, null);
  }

  /**
   * Aborts the pending delayed check by removing every message on the main handler, then releases
   * the load guard. It also sets failOnMissingConfig to true, so a later requestAd with no cached
   * config fails at once and releaseFromQueue no longer fails the waiting queue.
   */
  private void cancelLoad() {
    mMainHandler.removeCallbacksAndMessages(null);
    loadGuard.compareAndSet(true, false);
    failOnMissingConfig = true;
  }

  /**
   * Static bridge used by AdLoadCallback to start a chain for a loader that is already available.
   */
  public static void onLoaderReady(AdLoadController2 controller, PositionConfigBean bean,
      AdLoader adLoader, String name) {
    controller.reportLoadedAd(bean, adLoader, name);
  }

  /**
   * Moves the error report to the main thread; dispatchEvent hands it to adReporter together with
   * the current chain loader.
   */
  private void postEvent(final StatusInfo status) {
    ThreadHelper.runOnMainThreadImmediately(() -> dispatchEvent(status));
  }

  /**
   * Starts a fresh chain through AdLoadManager for the given key and config. A config with no ad
   * config that is not a bid strategy is ignored. Otherwise any previous chain is released first,
   * so only one chain per controller is live. The new chain, possibly null, replaces listener2.
   */
  private void startRequest(String targetPositionId, PositionConfigBean positionConfig) {
    AdLoader loader = null;
    if (positionConfig.getAdConfig() == null && !positionConfig.isBidStrategy()) {
      return;
    } else {
      // release the previous request before starting a new one
      if (listener2 != null) {
        // In debug mode only, warns when the loader being dropped was never shown and the ad was
        // not closed.
        boolean debugMode = AdSdk.isDebugMode();
        if (debugMode) {
          loader = getCurrentLoader2();
          int warn = loader != null && !loader.hasShown() && !isRunning ? 1 : 0;
          if (warn != 0) {
            AppLogger.logError(logTag, StringDecoder.decode(new byte[]{},
                new byte[]{}));
            AppLogger.logError(logTag, StringDecoder.decode(new byte[]{},
                new byte[]{}));
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
          }
        }
        // Reset so that isClosed describes the new chain rather than the released one.
        isRunning = false;
        listener2.release();
      }
      // Time since the load began. For example, loadStartTime 1000 and uptime 1800 give 800 ms,
      // which is sent as params.startTime.
      long elapsed = SystemClock.uptimeMillis() - loadStartTime;
      boolean bidding;
      // Splash, interstitial, bid-success, banner and reward modes load with bidding on; every
      // other mode loads with bidding off.
      if (!isSplashPosition() && !isInterstitial() && !isBidSuccess() && !isBannerPosition()
          && !isRewardPosition()) {
        bidding = false;
      } else {
        bidding = true;
      }
      AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
      params.positionId = targetPositionId;
      params.groupKey = adPositionId;
      params.bidding = bidding;
      params.context = context;
      params.request = this;
      params.config = positionConfig;
      params.callback = config;
      params.startTime = elapsed;
      // The returned chain may be null; AdLoadCallback checks getChain right after this call and
      // reports a failed request in that case.
      listener2 = AdLoadManager.loadAds(params);
      return;
    }
  }

  /**
   * 查找可用的广告加载器
   *
   * @param positionConfig 广告位配置
   * @param isCache        为 false 时对选中的加载器调用 markUsed()
   * @return 广告加载器，没有可用的加载器时返回 null
   */
  private AdLoader findAvailableLoader(PositionConfigBean positionConfig, boolean isCache) {
    // Looks for a ready loader in up to three places: the channel store keyed by the position type
    // string, the bid store keyed by type, position id and alias, and the plain cache keyed by the
    // display id. The candidate with the highest eCPM wins, and the winning store decides the new
    // adSource.
    String displayPositionId = getDisplayPositionId();
    String channelAdPositionId = getLevelString();
    String channelId = getLevelText();
    boolean isRewardAd = getAdCallback() != null && getAdCallback().isRewarded();
    AdLoader channelLoader, bidLoader;
    // Reward requests skip the channel store; otherwise AdChannelGate decides whether this
    // position may take channel ads.
    if (!isRewardAd && AdChannelGate.getInstance().isPositionAllowed(positionId, positionConfig)) {
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
      channelLoader = AdLoaderCache3.getDefaultLogger()
          .findLoader(channelAdPositionId, false);
      if (channelLoader != null) {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
            + channelLoader.getLoaderInfo());
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
            + channelLoader.getEcpm());
      } else {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{},
            new byte[]{}));
        // On a channel miss, asks AdChannelGate to load items for the type key.
        AdChannelGate.getInstance().loadPositionItems(channelAdPositionId);
      }
    } else {
      if (isRewardAd) {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      channelLoader = null;
    }
    // Bid loader lookup. The final false argument is passed as it stands.
    bidLoader = AdLoaderCache3.getStatsSinkInstance()
        .getAdLoader(channelId, getPositionId(), getAlias(), false);
    // Whether the bid store counts a loader as valid for the display id and type. It is checked
    // below when neither a channel loader nor a cache loader was found.
    boolean bidding = AdLoaderCache3.getStatsSinkInstance().isAdLoaderValid(displayPositionId, channelId);
    if (bidLoader != null) {
      AppLogger.logInfo(logTag,
          StringDecoder.decode(new byte[]{},
              new byte[]{}) + bidLoader.getLoaderInfo());
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
          + bidLoader.getEcpm());
    } else {
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{},
          new byte[]{}));
    }
    AdLoader cacheLoader;
    // The plain cache store is consulted only when the position config enables caching.
    if (positionConfig.isEnableCache()) {
      AppLogger.logInfo(logTag,
          StringDecoder.decode(new byte[]{},
              new byte[]{}));
      cacheLoader = AdLoaderCache3.getNamedLogger().getLoader(displayPositionId);
      if (cacheLoader != null) {
        AppLogger.logInfo(logTag,
            StringDecoder.decode(new byte[]{},
                new byte[]{}) + cacheLoader.getLoaderInfo());
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
            + cacheLoader.getEcpm());
      } else {
        AppLogger.logInfo(logTag,
            StringDecoder.decode(new byte[]{},
                new byte[]{}));
      }
    } else {
      AppLogger.logInfo(logTag,
          StringDecoder.decode(new byte[]{},
              new byte[]{}));
      cacheLoader = null;
    }
    // Ties keep the earlier argument, so the channel loader beats an equal bid loader and the
    // cache loader beats an equal winner of those two. For example, channel 3.0, bid 3.0 and cache
    // 2.5 select the channel loader.
    AdLoader selectedLoader = selectHigherEcpmLoader(cacheLoader, selectHigherEcpmLoader(channelLoader, bidLoader));
    // A bid loader found on its own is dropped unless the bid store also reports a valid loader.
    if (channelLoader == null && cacheLoader == null && !bidding) {
      selectedLoader = null;
      AppLogger.logDebug(logTag,
          StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    if (selectedLoader != null) {
      // the channel loader lost: record its own ecpm and the winning ecpm
      if (channelLoader != null && selectedLoader != channelLoader) {
        channelLoader.getStatRecord().setEcpm(channelLoader.getEcpm());
        double winnerEcpm = selectedLoader.getEcpm();
        channelLoader.getStatRecord().setWinEcpm(winnerEcpm);
      }
      // 返回AdLoader
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{},
          new byte[]{}) + selectedLoader.getLoaderInfo());
      // Only the load path passes false and marks the loader used. The cache-only path passes true
      // so that the loader stays in its store.
      if (!isCache) {
        selectedLoader.markUsed();
      }
      // The store that supplied the winner decides adSource. getLevelString and getLevelText both
      // return the position type as text, so a channel winner and a bid winner give the same
      // value.
      adSource = displayPositionId;
      if (selectedLoader.isChannelLoader()) {
        adSource = channelAdPositionId;
      }
      if (selectedLoader.isBidLoader()) {
        adSource = channelId;
      }
      return selectedLoader;
    } else {
      return null;
    }
  }

  /**
   * Runs on the main thread through postEvent.
   */
  private void dispatchEvent(StatusInfo status) {
    adReporter.onLoadError(this, getCurrentLoader2(), status);
  }

    private static final int FLAG_DONE = 4;
    private static final int FLAG_CONFIG = 8;
    private static final int DEFAULT_TIMEOUT = 64;
    private static final int BATCH_SIZE2 = 32;
    private String traceId;
    private long requestTime;


    /**
     * Wraps an existing loader in a new chain, used for splash mode with the loader from
     * setLoader. The request carries this controller, the LoadTask, context, view state, strategy
     * id and position type. A size of 0 is set when the loader's load type is 0 and 1 otherwise.
     * After logging, the strategy is applied and destroy() is called on the new chain.
     */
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
                new byte[]{}) + item.getSource().getName());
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


    /**
     * Banner path. It feeds the item from setHighEcpmItem straight into an AdLoadCallback for the
     * current session, as if ConfigLoader had answered. The stats start time comes from the
     * startTime given to setHighEcpmItem. A failed item is reported as error -1 with the item's
     * message, and a missing item fails the LoadTask.
     */
    private void dispatchHighEcpmResult() {
        if (highEcpmItem != null) {

            final String _eventSessionId = EventReporter3.getCurrentId();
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
        // For example, loader 3.0 and other 3.0 return loader; loader 2.0 and other 3.0 return
        // other; either argument may be null, and two nulls return null.
        if (other != null) {
            if (loader != null && loader.getEcpm() >= other.getEcpm()) {
                return loader;
            }
            return other;
        }
        return loader;
    }

    /**
     * Clears the given bits; for example, a mask of 34 (32|2) with removeFlag(2) leaves 32.
     */
    private void removeFlag(int flag) {
        failCount = ~flag & failCount;
    }

    /**
     * Posts dispatchStatsResult to the main thread.
     */
    private void dispatchOnMainThread() {
        // 在主线程分发
        ThreadHelper.runOnMainThreadImmediately(() -> {
            dispatchStatsResult();
        });
    }

    /**
     * Marks the controller as started, which makes later loads and callbacks return early. It then
     * detaches the LoadTask listener and, when the waiting queue still counts this controller as
     * loadable and the chain loader is ready, destroys that loader. Context and view state are
     * cleared last, so later reads of them return null.
     */
    private void releaseResources() {
        AppLogger.logDebug(logTag,
                this + StringDecoder.decode(new byte[]{}, new byte[]{}));
        pending.set(true);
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


    /**
     * Shows the chain's ad on the main thread. Before the show it records the load time and the
     * position-to-placement pair. It does nothing after the controller is started or when no chain
     * exists.
     */
    private void showInternal(Activity activity, int positionType) {
        if (!isStarted() && listener2 != null) {
            adReporter.recordLoadTime(this, positionId, listener2.getPlacementId());
            EventReporter3.reportPair(positionId, listener2.getPlacementId());
            listener2.showAd(activity, positionType);
        }
    }


    /**
     * Labels the strategy type of the session's stats from the chain shape. single becomes true
     * when any node has fewer than two loaders and multi when any node has two or more. The result
     * depends on multi and on whether the head is an AdChainBase, which gives four possible
     * labels.
     */
    private void updateStrategyLabel(String placeId) {
        boolean single = false;
        boolean multi = false;
        AdLoaderChain chain = listener2;
        boolean isBase = listener2 instanceof AdChainBase;
        // 遍历所有节点
        while (chain != null) {
            int count = chain.countLoaders();
            if (count < 2) {
                if (!single) {
                    single = true;
                }
            } else {
                if (!multi) {
                    multi = true;
                }
            }
            // Both facts are known, so the remaining nodes cannot change the label.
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
        AdCache stats = getPositionStats(placeId);
        stats.setStrategyType(strategyTag);
    }


    /**
     * Reports that the position had nothing to show. It fills position fields from the given
     * config or, when that is null, from the cached config for positionId, and view-state fields
     * when present. The errorCode argument goes into the info, while reportFailure is passed the
     * fixed code 701.
     */
    private void reportPositionInfo(PositionConfigBean bean, int errorCode) {
        AdPositionInfo data = new AdPositionInfo();
        if (this.adCallback != null) {
            data.setTitle(adCallback.getTitle());
            data.setPositionId(positionId);
            data.setAdTitle(adCallback.getTitle());
            data.setExtraJson(adCallback.getExtras());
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
            data.setErrorCode(errorCode);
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

    /**
     * Reward path, the counterpart of dispatchHighEcpmResult. It uses the high-eCPM item held by
     * the AdStatsHolder from setListener and stamps the stats start time with the current uptime.
     */
    private void dispatchStatsResult() {
        AppLogger.logDebug(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (adListener != null && adListener.getHighEcpmItem() != null) {
            final String _eventSessionId = EventReporter3.getCurrentId();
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


    /**
     * Posts dispatchHighEcpmResult to the main thread.
     */
    private void dispatchHighEcpmOnMain() {
        ThreadHelper.runOnMainThreadImmediately(() -> {
            dispatchHighEcpmResult();
        });
    }

    /**
     * Binds the current chain to the loader picked for showing and copies the chain's strategy
     * config into it. When either one is missing, both values are only logged.
     */
    private void attachChainToCachedLoader(PositionConfigBean item) {
        if (cachedLoader != null && listener2 != null) {
            cachedLoader.setChain(listener2);
            if (cachedLoader.getChain() != null) {
                cachedLoader.setStrategyConfig(cachedLoader.getChain().getStrategyConfig());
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

    /**
     * Zeroes the mode mask; each public mode entry calls this before setting its own bits.
     */
    private void clearState() {
        failCount = 0;
    }

    /**
     * Sets bits without touching others; for example, clearState, addFlag(512) and addFlag(2)
     * leave 514.
     */
    private void addFlag(int flag) {
        failCount = flag | failCount;
    }

    /**
     * The static methods from here on let AdLoadCallback and the LoadTask subclass reach private
     * state. Setters of this kind return the value they assign.
     */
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

    /**
     * Ends a load. It frees the load guard and, unless failOnMissingConfig is set, tells
     * AdWaitingQueue to fail controllers waiting behind this one.
     */
    private void releaseFromQueue() {
        loadGuard.compareAndSet(true, false);
        if (!failOnMissingConfig) {
            AdWaitingQueue.getInstance().failWaiting(this);
        }
    }

    /**
     * Null is ignored; otherwise the loader's callbacks are removed before it is destroyed.
     */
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

    /**
     * Returns positionId, the same value as getPositionId.
     */
    public static String getAdPosName(AdLoadController2 this$0) {
        return this$0.positionId;
    }

    public static String getPositionTag(AdLoadController2 this$0) {
        return this$0.adPositionId;
    }

    public static long getLoadStartTime(AdLoadController2 this$0) {
        return this$0.loadStartTime;
    }

    /**
     * Returns lastLoadTime as set by setHighEcpmItem.
     */
    public static long getDefaultTimeout(AdLoadController2 this$0) {
        return this$0.lastLoadTime;
    }

    /**
     * Same effect as releaseController; the LoadTask callbacks use this one.
     */
    public static void markLoadDone(AdLoadController2 this$0) {
        this$0.releaseFromQueue();
    }

    public static AdLoaderChain getChain(AdLoadController2 this$0) {
        return this$0.listener2;
    }

    /**
     * Target of the delayed check posted by AdLoadCallback, run with the current chain loader.
     */
    public static void runDelayedLoad(AdLoadController2 this$0) {
        this$0.onLoadFinished(this$0.getCurrentLoader2());
    }
    private static final int FLAG_BIT_10 = 1024;
    private static final int FLAG_BIT_1 = 2;
    @Deprecated
    public static final String LEGACY_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static long defaultTimeoutMillis = 5000L;
    private long lastRequestTime;
    private String adTag;

    /**
     * Picks the best cached loader for showing from three candidates: the first loader of
     * AdLoaderSelector's pair for positionId, and the loaders at indexes 0 and 1 that the data
     * source holds for adSource and the current scene. The highest eCPM wins.
     */
    private AdLoader selectBestLoader() {
        AdLoader adPosVideoLoader = null;
        AdLoader adPosLoader = null;
        //根据广告位ID获取缓存的加载器
        AdLoader[] adPositionLoaders = AdLoaderSelector.selectLoaderPair(positionId, this, null, true, false);
        if (adPositionLoaders != null && adPositionLoaders.length > 0) {
            adPosVideoLoader = adPositionLoaders[0];
        }
        if(adPosVideoLoader != null){
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getSourceName() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getRequestId() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getFlowId() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.requiresActivity() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getEcpm() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getLoaderKey() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getPriority() +
                            StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
        }
        // adPosition is adSource, so candidates from the data source are looked up only after
        // adSource has been set.
        String adPosition = getAdPosition();
        if (adPosition != null) {
            adPosLoader = createAdLoader(adPosition, mSceneId, 0);
            if (adPosLoader != null) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getRequestId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getFlowId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.requiresActivity() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getEcpm() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getLoaderKey() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getPriority() +
                                StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
            }
            AdLoader timerLoader = createAdLoader(adPosition, mSceneId, 1);
            if (timerLoader != null) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getRequestId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getFlowId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.requiresActivity() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getEcpm() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getLoaderKey() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getPriority() +
                                StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
                // Index 1 replaces index 0 unless index 0 bids strictly higher; for example, 2.0
                // against 2.0 keeps index 1.
                if(adPosLoader == null){
                    adPosLoader = timerLoader;
                }else if (!(adPosLoader.getEcpm() > timerLoader.getEcpm())){
                    adPosLoader = timerLoader;
                }

            }
        }

        //比较两个广告位之间谁的ECPM最高，采用ECPM最高的加载链路
        if (adPosLoader == null) {
            if (adPosVideoLoader != null) {
                return adPosVideoLoader;
            }
        } else {
            if (adPosVideoLoader == null) {
                return adPosLoader;
            } else {
                // On a tie the data-source loader wins; for example, video 4.0 against data source
                // 4.0 returns the data-source loader.
                if (!(adPosVideoLoader.getEcpm() > adPosLoader.getEcpm())) {
                    return adPosLoader;
                }
                return adPosVideoLoader;
            }
        }
        return null;
    }

    /**
     * Every bit of the mask must be set. For example, a mask of 544 (512|32) is true only when
     * both 512 and 32 are set.
     */
    private boolean hasFlag(int flag) {
        return (this.failCount & flag) == flag;
    }

    /**
     * 用指定的加载器创建加载链并记录加载信息
     */
    private void reportLoadedAd(PositionConfigBean bean, AdLoader loader, String scene) {
        // Starts a chain for a loader that is already available, used by the load path and by
        // AdLoadCallback. It copies the same request data as setupChainLoader but sets the size
        // from getLoadCount and names the request after the scene. It then tags the loader's next
        // controller, creates the chain, applies the auto strategy and calls destroy() on the
        // chain.
        RequestState extra = new RequestState();
        extra.setOwner(this);
        extra.setUserId(positionId);
        extra.setExtra(adListener2);
        extra.setContext(context);
        extra.setHandler(adCallback);
        extra.setLabel(bean.getStgId());
        extra.setIndex(bean.getAdPositionType());
        extra.setName(scene);
        extra.setSize(loader.getLoadCount() == 0 ? 0 : 1);

        // When the loader points to a next controller, that controller is marked as loading and
        // the loader's position info is labelled by that controller's mode.
        AdLoadController2 nextGroupAdLoadControl = loader.getNextController();
        if (nextGroupAdLoadControl != null) {
            nextGroupAdLoadControl.loading = true;
            // Banner next controllers get the module, name and type fields copied from this
            // config; a done next controller that is not a banner gets no label. Any other next
            // controller gets a description chosen by whether the config came from the local
            // cache.
            if (nextGroupAdLoadControl.isLoadDone() || nextGroupAdLoadControl.isBannerPosition()) {
                if (nextGroupAdLoadControl.isBannerPosition()) {
                    //上报广告位的配置中数据
                    loader.getPositionInfo().setAdPosType(bean.getModuleId());
                    loader.getPositionInfo().setModuleName(bean.getModuleName());
                    loader.getPositionInfo().setAdPosName(bean.getAdPosName());
                    loader.getPositionInfo().setAdPositionType(bean.getAdPositionType());
                    loader.getPositionInfo().setAdPositionTypeName(bean.getAdPositionTypeName());
                }
            } else {
                if (bean.isLocalCacheConfig()) {
                    loader.getPositionInfo().setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    loader.getPositionInfo().setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        //开启加载链
        this.listener2 = AdChainLoader.create(extra, loader);
        loading = true;
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSource().getName());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoadCount());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getErrorCode());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getRequestId());
        adReporter.applyAutoStrategy(bean);
        this.listener2.destroy();
    }

    /**
     * Show path once the position config is known. With failOnMissingConfig set and a chain loader
     * present, that loader is shown as it is. Otherwise the best cached loader is taken when it is
     * not expired and not under the bid floor. A loader that needs an Activity is first turned
     * into a show loader and bound to the chain. With nothing to show, a 701 failure is reported
     * to the stats and to the LoadTask.
     */
    private void loadWithConfig(Activity activity, int flag, PositionConfigBean bean) {
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.listener2 != null) +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + this.failOnMissingConfig +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        if (!isStarted()) {
            //没有状态标志或配置时不加载
            if (this.failCount == 0 || bean == null) {
                return;
            }
            AdLoader currentLoader = getCurrentLoader2();
            // After cancelLoad the existing chain loader is reused instead of searching the caches
            // again.
            if (this.failOnMissingConfig && currentLoader != null) {
                cacheHit = true;
                cachedLoader = currentLoader;
                loadAdWithActivity(activity, flag);
                return;
            }

            // The mode fields are refreshed from the config before selectBestLoader, which reads
            // adSource through the data source.
            this.vAdPosId = bean.getVAdPosId();
            this.adPositionType = bean.getAdPositionType();
            this.adPositionTypeName = bean.getAdPositionTypeName();

            //选出ECPM最高的加载器
            AdLoader adInfoBean = selectBestLoader();
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean);
            // All three tests must pass; for example, a bidding loader at 4.5 against a bid floor
            // of 5.0 is rejected and falls through to the failure report.
            if (adInfoBean != null && adInfoBean.isExpired() == false && !isLoaderBelowEcpm(bean, adInfoBean)) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getRequestId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getFlowId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.requiresActivity() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getEcpm() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getLoaderKey() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getPriority() +
                                StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
                // createShowLoader may return null, and that null also falls through to the
                // failure report.
                if (adInfoBean.requiresActivity()) {
                    //需要Activity的加载器先绑定，并关联加载链
                   adInfoBean = adInfoBean.createShowLoader(activity, this, adCallback, this.mSceneId, this.adListener2);
                    if(adInfoBean != null){
                        if(this.listener2 != null){
                            adInfoBean.setChain(this.listener2);
                        }
                    }
                }
                // The loader is stored as cachedLoader before it is shown, so loadAd can prefer it
                // when reporting the show.
                if(adInfoBean != null) {
                    this.adReporter.recordLoadTime(this, positionId, mSceneId);
                    cacheHit = true;
                    cachedLoader = adInfoBean;
                    //从加载链路中获取广告ID，并上报广告位和广告ID的映射关系
                    String adposId = null;
                    // The placement id comes from the chain when there is one, otherwise from the
                    // scene id.
                    if (this.listener2 != null) {
                        adposId = this.listener2.getPlacementId();
                    } else {
                        adposId = getSlotId();
                    }
                    //上报广告位和广告ID的映射关系
                    EventReporter3.reportPair(positionId, adposId);
                    //展示广告
                    adInfoBean.show(activity, flag);
                    AdCache adCache = getPositionStats(adposId);
                    // The chain is attached to the shown loader only when the stats for that
                    // placement already hold an entry.
                    if (adCache != null && adCache.hasEntry()) {
                        notifyBeanShown(bean);
                    }
                    return;
                }
            }
            //没有可用的加载器时的处理
            handleLoadFailure(bean, flag);
            if (this.adListener2 != null) {
                StatusInfo status = new StatusInfo();
                status.setCount(701);
                status.setLabel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.adListener2.onAdError(status);
            }
        }
    }

    /**
     * Runs when the delayed check posted by AdLoadCallback fires. The reporter first gets the load
     * result. If the load guard is still held, no LoadTask callback has ended the load in time,
     * and a 500 status is posted to the main thread.
     */
    private void onLoadFinished(AdLoader loader) {
        this.adReporter.handleLoadResult(this);
        if (this.loadGuard.get()) {
            StatusInfo info = new StatusInfo(500, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.postEvent(info);
        }
    }
   public static AdLoadListener getAdConfig(AdLoadController2 adLoadController2) {
        return adLoadController2.adConfig;
    }

    public static String setAdPositionTypeName(AdLoadController2 adLoadController2, String str) {
       adLoadController2.adPositionTypeName = str;
        return str;
    }
    private static final int DEFAULT_ITEM_LIMIT = 1 <<  4;
    private static final int CHUNK_SIZE = 1 <<  7;
    private static final int BUFFER_LIMIT = 1 <<  8;

    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static String getVAdPosId(AdLoadController2 controller) {
        return controller.vAdPosId;
    }

    public static void dispatchEvent(AdLoadController2 controller, StatusInfo info) {
        controller.postEvent(info);
    }

    public static void applyLoaderToPosition(AdLoadController2 controller, PositionConfigBean position, AdLoader loader) {
        controller.setupChainLoader(position, loader);
    }

    /**
     * Builds a new controller for the same position, for example to load again. It falls back to
     * the application context when the original's context was cleared. The view state is shared
     * with the original after its extras are cleared, so the original loses those extras too. The
     * clone is built with a null AdListener, so listeners added to the original are not carried
     * over.
     */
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

    /**
     * Sets bits 512 and 32, which makes isPreloadMode true; the same bits also make isFullscreen
     * and isBidSuccess report true.
     */
    public void reloadAd() {
        clearState();
        addFlag(CACHE_LIMIT);
        addFlag(BATCH_SIZE2);
        notifyStateChanged();
    }

    /**
     * Sets bits 2048 and 2, so both isNewLayout and isSplashPosition report true.
     */
    public void reloadAdHighPriority() {
        clearState();
        addFlag(FLAG_RELOAD);
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    /**
     * Sets bits 256 and 32, which makes isCacheOnly true; isFilled and isBidSuccess also report
     * true.
     */
    public void restartLoad() {
        clearState();
        addFlag(BUFFER_LIMIT);
        addFlag(BATCH_SIZE2);
        notifyStateChanged();
    }

    /**
     * Shows with the given slot value and keeps the current view state.
     */
    public void loadAdWithActivity(Activity activity, int interstitialAdSlot) {
        showAd(activity, interstitialAdSlot, null);
    }

    public AdLoader getCachedLoader() {
        return cachedLoader;
    }

    public AdCache getPositionStats(String sessionId) {
        return getOrCreateCache(sessionId);
    }

    /**
     * Returns the stats entry for the key, creating it on first use. The stats seeded into a new
     * entry are queried by this controller's positionId, whatever the key is.
     */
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
        // Only bidding loaders can fall under the floor. Without a config the floor stays -1.0, so
        // a non-negative bid never counts as below. For example, a floor of 5.0 with an eCPM of
        // 4.5 returns true, and an eCPM of 5.0 returns false.
        boolean below = false;
        if (loader != null && loader.isBidding()) {
            if (position == null) {
                position = AdConfigCache.getPositionConfig(positionId);
            }
            double limit = -1.0;
            if (position != null) {
                limit = position.getBidEcpmLimit();
            }
            AppLogger.logInfo(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionId + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSourceType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getEcpm()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + limit);
            if (loader.getEcpm() < limit) {
                below = true;
            }
        }
        return below;
    }

    // 根据广告位类型与竞价方式写入上报的加载模式
    private void fillLoadMode(AdPositionInfo info, AdLoadManager.AdLoadResult result) {
        info.setAdSourceId(result.loader.getSourceId());
        // The first match decides the load mode. Preload mode gives 3 and banner gives 4. Neither
        // bidding nor parallel sources gives 0, TYPE_THIRD gives 1, and TYPE_SECOND or TYPE_FIRST
        // give 2.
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

    /**
     * Main load entry, reached from every mode setter and from executeLoad. It refuses to run
     * before SDK init, after the controller has started, or for a closed position. Banner and
     * reward modes are served from their stored high-eCPM items. Other modes may queue behind the
     * virtual position, reuse a live chain loader, or start a chain from an available loader. The
     * last branch asks ConfigLoader for the config, and the answer arrives in AdLoadCallback.
     */
    private void notifyStateChanged() {
        if (!AdSdk.isInitialized()) {
            if (adListener2 != null) {
                adListener2.onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        if (isStarted()) {
            AppLogger.logError(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        // Reset for the new attempt before any early exit below can be reached.
        destroyed = false;
        cacheHit = false;

        AdConfig3 statsConfig = AdConfigCache.loadCountRecords();
        List<String> blockedPos =
                statsConfig != null ? statsConfig.closePositionList : null;

        // Positions listed in the config's close list fail through the LoadTask and load nothing.
        if (blockedPos != null && blockedPos.size() > 0
                && blockedPos.contains(positionId)) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            AppLogger.logWarn(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (adListener2 != null) {
                adListener2.onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        adReporter.reset();

        // Banner and reward modes return here, before loadStartTime and mSceneId are updated.
        if (isBannerPosition()) {
            AppLogger.logDebug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    + positionId);
            MainThreadExecutor.execute(this::dispatchHighEcpmResult);
            return;
        }

        if (isRewardPosition()) {
            AppLogger.logDebug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    + positionId);
            MainThreadExecutor.execute(this::dispatchStatsResult);
            return;
        }
        loadStartTime = SystemClock.uptimeMillis();
        PositionConfigBean positionConfig =
                AdConfigCache.getPositionConfig(positionId);
        // Bid strategy type from the cached config, or 0 when no config is cached.
        int adCacheStrategy = positionConfig != null
                ? positionConfig.getBidStrategyType()
                : 0;
        AppLogger.logDebug(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ResponseData.typeName(adCacheStrategy));
        String sessionId = EventReporter3.getCurrentId();

        mSceneId = sessionId;

        // The active-mode branch may end the load early by queueing, by a live chain loader or by
        // an available cached loader. Otherwise control falls through to the splash, cache-only
        // and config branches below.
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
                    // When AdWaitingQueue accepts the controller, this load waits behind another
                    // controller for the same virtual position.
                    if (adManager.enqueue(vAdPosId, this)) {
                        AppLogger.logVerbose(logTag,
                                positionId + " " + vAdPosId + StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        return;
                    }
                    AppLogger.logVerbose(logTag,
                            positionId + " " + vAdPosId + StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
            }
            // 并发控制：同一 position 正在 loading 时拒绝重复请求
            if (!loadGuard.compareAndSet(false, true)) {
                AppLogger.logError(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Without a picked loader, a chain loader that is not released, not under the floor
            // and not expired is kept. The load is then reported as finished at once, and the
            // guard is not released on this path.
            if (!hasCachedLoader()) {
                AdLoader loaderCheck = getCurrentLoader2();
                if (loaderCheck != null && !loaderCheck.isReleased()
                        && !isLoaderBelowEcpm(positionConfig, loaderCheck)
                        && !AdLoadEntry.isLoaderExpired(loaderCheck)) {
                    AppLogger.logError(logTag,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (adListener2 != null) {
                        adListener2.onLoadFinished();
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
                    // A loader was found, but for strategy types other than the first the config
                    // is still fetched, with no callback attached.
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
        // Splash mode wraps the setLoader loader in a chain and stops; without such a loader it
        // stops without loading.
        if (isSplashPosition() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            this.adPositionType = positionConfig.getAdPositionType();
            this.adPositionTypeName = positionConfig.getAdPositionTypeName();
            this.adSource = getDisplayPositionId();

            if (currentLoader != null) {
                setupChainLoader(positionConfig, currentLoader);
                AppLogger.logVerbose(logTag,
                        positionId + " " + vAdPosId + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return;
        }

        if (isCacheOnly() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            // Passing true leaves the found loader unmarked in its store.
            AdLoader cachedLoader =
                    findAvailableLoader(positionConfig, true);
            if (cachedLoader != null && !isLoaderBelowEcpm(positionConfig, cachedLoader)) {
                AppLogger.logDebug(logTag,
                        positionId + " " + vAdPosId + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                adReporter.applyAutoStrategy(positionConfig);
                if (adListener2 != null) {
                    adListener2.onLoadFinished();
                }
                return;
            }
        }

        AppLogger.logVerbose(logTag,
                StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Start time for this session, later read by AdLoadCallback.onError to compute the request
        // duration.
        getOrCreateCache(sessionId).setStartTime(SystemClock.uptimeMillis());

        // The enabled flag of the request follows the view state's skipped flag.
        boolean enableThird = adCallback != null && adCallback.isSkipped();
        ResponseData loadConfig = ResponseData.builder()
                .url(adPositionId).name(positionId).title(sessionId)
                .ratio(getPriceValue()).count(getStateCode()).status(adCacheStrategy)
                .kind(new AdLoadCallback(this, sessionId))
                .enabled(enableThird).build();
        ConfigLoader.getInstance(context).loadConfig(loadConfig);

    }

    /**
     * True when there is no chain or every node reports all loaders loaded; it stops at the first
     * node that does not.
     */
    public boolean isChainReady() {
        if (listener2 == null) {
            return true;
        }
        AdLoaderChain chain = listener2;
        while (chain != null) {
            if (!chain.allLoaded()) {
                return false;
            }
            chain = chain.getNext();
        }
        return true;
    }

    public AdLoaderChain getChain() {
        return listener2;
    }

    // 返回已缓存的日志文本
    public String getLogText() {
        // Returns the same buffer that appendLog fills, or empty text before any debug log.
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        return logBuffer.toString();
    }

    /**
     * Show entry for callers. It needs a mode to be set and the controller not to be started. With
     * a cached config it goes straight to loadWithConfig. Otherwise it installs adConfig so a
     * later config continues the show through loadWithConfig. With failOnMissingConfig set it
     * reports error 701 at once; otherwise it only logs and waits for the config.
     */
    public void requestAd(Activity activity, int i) {
        if (isStarted()) {
            return;
        }
        if (failCount == 0) {
            return;
        }
        PositionConfigBean bean = AdConfigCache.getPositionConfig(positionId);

        if (bean == null) {
            adConfig = new AdLoadListener() {
                @Override
                public void onPositionConfig(PositionConfigBean positionConfigBean) {
                    AdLoadController2.loadWithConfigOf(
                            AdLoadController2.this,
                            activity,
                            i,
                            positionConfigBean);
                }

                @Override
                public void onError(int code, String message) {
                    if (AdLoadController2.getAdListener2(AdLoadController2.this) != null) {
                        StatusInfo postReport = new StatusInfo();
                        postReport.setCount(code);
                        postReport.setLabel(message);
                        AdLoadController2.getAdListener2(AdLoadController2.this).onAdError(postReport);
                    }
                }
            };

            if (failOnMissingConfig) {
                AppLogger.logDebug(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + positionId);
                adConfig.onError(701,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                AppLogger.logDebug(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + positionId);
            }


        } else {
            AppLogger.logDebug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId);
            // 开始广告请求
            loadWithConfig(activity, i, bean);
        }
    }

    /**
     * Writes a config candidate into the stored position info for the key. Nothing happens when
     * the candidate or the stored info is null.
     */
    public void applyAdConfig(String positionId, AdConfigSelector.Candidate candidate) {
        if (candidate == null) {
            return;
        }
        AdCache positionStats = getPositionStats(positionId);
        AdPositionInfo shared = positionStats.getPosition();
        if (shared == null) {
            return;
        }
        shared.setModuleLabel(candidate.sourceTag);
        shared.setStgName(candidate.group);
        shared.setExpectedPrice(candidate.offset);
        shared.setAvgEcpm(candidate.rangeStart);
        shared.setPlacementId(candidate.placementId);
        // The auto strategy type ends as the initial type when that is above 0, else 2; for
        // example, an initial value of 3 gives 3 and 0 gives 2.
        shared.setAutoStrategyType(2);
        if (shared.getInitialAutoStrategyType() > 0) {
            shared.setAutoStrategyType(shared.getInitialAutoStrategyType());
        } else {
            shared.setAutoStrategyType(2);
        }
        ResultSet.Report report = candidate.configItem;
        if (report != null) {
            shared.setEcpmType(report.getHigh());
            shared.setRange(report.getLow(), report.getCount());
        }
    }

    /**
     * Counts chain nodes after unwrapping an AdChainBase head to its delegate; no chain gives 0,
     * and a delegate with two successors gives 3.
     */
    public int getChainLength() {
        AdLoaderChain chain = listener2;
        if (chain instanceof AdChainBase) {
            chain = ((AdChainBase) chain).getDelegate();
        }
        int count = 0;
        while (chain != null) {
            chain = chain.getNext();
            count++;
        }
        return count;
    }

    public LoadTask getCloseListenerHolder() {
        return adListener2;
    }

    /**
     * Copies keys, limits and eCPM values from the loader's stats into the stored info; nothing
     * happens when the key has no stored info.
     */
    public void syncConfig(String positionId, AdLoader adLoader) {
        AdCache record = getPositionStats(positionId);
        AdPositionInfo src = adLoader.getStatsValue();
        AdPositionInfo value = record.getPosition();
        if (value != null) {
            value.setLegacyKey(src.getLegacyKey());
            value.setLimitValue(src.getLimitValue());
            value.setUnitKey(src.getUnitKey());
            value.setCpPosKey(src.getCpPosKey());
            value.setEcpmValue(src.getEcpmValue());
            value.setEcpm(src.getEffectiveEcpm());
            value.setFeatureEnabled(src.isFeatureEnabled());
        }
    }

    public boolean isBannerPosition() {
        return hasFlag(64);
    }

    /**
     * Hands the data source to the store that matches the mode: banner to the default store,
     * reward to the reporter store, anything else to the named store.
     */
    public void report(String positionId) {
        AdDataSource dataSource = getDataSource();
        if (isBannerPosition()) {
            AdLoaderCache3.getDefaultLogger().addAds(positionId, dataSource);
        } else if (isRewardPosition()) {
            AdLoaderCache3.getReporterInstance().addAds(positionId, dataSource);
        } else {
            AdLoaderCache3.getNamedLogger().addAds(positionId, dataSource);
        }
    }

    /**
     * False without a chain; otherwise the chain decides whether the loader is its first one.
     */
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

    /**
     * The mode mask in binary; for example, 34 gives "100010". It goes into reports as the
     * composite key.
     */
    public String getModeBinary() {
        return Integer.toBinaryString(failCount);
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Both this method and getLevelText return the position type as text; the type itself starts
     * at 0 until a config is applied.
     */
    public String getLevelString() {
        return String.valueOf(adPositionType);
    }

    public boolean isAdReady() {
        return getCurrentLoader2() != null && getCurrentLoader2().isLoaded();
    }

    /**
     * Sets bit 32 alone, so isBidSuccess reports true.
     */
    public void resetAndLoad() {
        clearState();
        addFlag(32);
        notifyStateChanged();
    }

    public String getSlotId() {
        return mSceneId;
    }

    /**
     * Sets bit 1024 alone, so the load is served by dispatchStatsResult from the holder's item.
     */
    public void setListener(AdStatsHolder adRequestItem) {
        clearState();
        adListener = adRequestItem;
        addFlag(1024);
        notifyStateChanged();
    }

    public AbstractLoader getAdInfo() {
        AdLoader adLoader = getCurrentLoader2();
        return adLoader != null ? adLoader.getAdSource() : null;
    }

    /**
     * Uses -1 as the slot value and replaces the view state when non-null.
     */
    public void showAd(Activity activity, AdViewState adCallback) {
        showAd(activity, -0x1, adCallback);
    }

    /**
     * Reads from the data source, which is created on first use from the mode and adSource.
     */
    public AdLoader createAdLoader(String positionName, String adChannel, int priority) {
        return getDataSource().getCachedAdByIndex(positionName, adChannel, priority);
    }

    public String getAlias() {
        return vAdPosId;
    }

    public void cacheLoader(String cacheKey, AdLoader adLoader) {
        getDataSource().addAd(cacheKey, adLoader);
    }

    public void setCount(String positionId, int count) {
        getPositionStats(positionId).updateCount(count);
    }

    /**
     * 添加调试日志到日志缓冲区，并返回全部日志
     */
    public String appendLog(String log) {
        // Outside debug mode nothing is buffered and a fixed StringDecoder string is returned. In
        // debug mode each entry is followed by a newline, and the whole buffer is returned.
        if (!AdSdk.isDebugMode()) {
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

    /**
     * Tells the LoadTask the ad was closed, then destroys the chain loader when it asks to be
     * released.
     */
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

    /**
     * True once releaseResources has run, not when a load has begun.
     */
    public boolean isStarted() {
        return pending.get();
    }

    public int getLevel() {
        return adPositionType;
    }

    public String getAdPosition() {
        return adSource;
    }

    public boolean isSplashPosition() {
        return hasFlag(2);
    }

    public boolean hasCache(String positionId) {
        return getPositionStats(positionId).isCached();
    }

    public AdViewState getAdCallback() {
        return adCallback;
    }

    public boolean isFullscreen() {
        return hasFlag(512);
    }

    public DownloadRecord getCacheStats() {
        return this.adReporter.getAdRecord();
    }

    public void reloadLoader() {
        releaseLoader(getCurrentLoader2());
    }

    public long getCacheTime(String positionId) {
        return adReporter.getElapsedTime(positionId);
    }

    // 获取展示用的广告位 id：vAdPosId 非空时优先返回
    public String getDisplayPositionId() {
        // For example, an empty vAdPosId returns positionId, and a non-empty one returns vAdPosId.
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

    /**
     * Sets bits 2 and 128, so isSplashPosition and isSkipped both report true.
     */
    public void restart() {
        clearState();
        addFlag(2);
        addFlag(128);
        notifyStateChanged();
    }

    /**
     * Sets bit 1 alone, the active mode that uses the waiting queue and the load guard.
     */
    public void logAndReset() {
        AppLogger.logDebug(logTag, this + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        clearState();
        addFlag(1);
        notifyStateChanged();
    }

    public boolean isNewLayout() {
        return hasFlag(2048);
    }

    /**
     * Reports a shown ad for the given placement key. It reads the stored stats first, and their
     * position info must be non-null because it is used before any check. It then picks the loader
     * to credit: the chain loader, or cachedLoader when that belongs to the key and bids higher.
     * It fills and sends timing, strategy and bid details. The chain result is reported once,
     * while the stats are still pending. Finally the data source is handed to its store, and the
     * mode fields are refreshed from the cached config when something was reported.
     */
    public synchronized void loadAd(String positionKey) {
        AdCache positionStats = getPositionStats(positionKey);
        boolean missing = positionStats.isMissing();
        int showTimes = positionStats.getShowTimes();
        int moduleNum = positionStats.getModuleIdNum();
        int sortRank = positionStats.getSortRank();
        String sortKey = positionStats.getRankKey();
        AdPositionInfo positionInfo = positionStats.getPosition();
        String autoFill = positionInfo.getAutoFill();
        boolean configFromCache = positionInfo.isConfigFromCache();
        String localStgReason = positionInfo.getUseLocalStgReason();
        positionInfo.setPositionId(adReporter.getPositionId());
        boolean reported = false;
        // A missing entry is only logged; nothing is reported for it.
        if (missing) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            AdLoader current = getCurrentLoader2();
            long predictTime = positionInfo.getStartTime();
            long loadTime = SystemClock.uptimeMillis();
            // Prefer the cached loader when it belongs to this position and bids higher
            if (this.cachedLoader != null && this.cachedLoader.getPositionId().equals(positionKey) && (current == null || current.getEcpm() < this.cachedLoader.getEcpm())) {
                current = this.cachedLoader;
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + current.getAdId());
            }
            if (current != null) {
                AdPositionInfo reportInfo;
                // A cached loader from another position is credited through the stored position
                // info rather than its own.
                if (current.isFromCache() && !current.getPositionId().equals(positionKey)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (this.shouldRecordStats()) {
                        positionInfo.setAdPosKeyAlt(positionInfo.getCpPosKey());
                        positionInfo.setWinnerName(positionInfo.getUnitKey());
                        positionInfo.setMaxEcpm(positionInfo.getEcpmValue());
                        positionInfo.setAdPosKey(positionInfo.getFillRatio());
                        // shouldRecordStats holds here, so the price record is non-null; the
                        // stored value is elapsed realtime minus the record's timestamp, cut to an
                        // int.
                        positionInfo.setRetryCount((int) (SystemClock.elapsedRealtime() - this.listener.getTimestamp()));
                    }
                    reportInfo = positionInfo;
                } else {
                    AdPositionInfo bidInfo = current.getPositionInfo();
                    bidInfo.setCpPosKey(current.getAdId());
                    if (this.shouldRecordStats()) {
                        bidInfo.setAdPosKeyAlt(current.getAdId());
                        bidInfo.setWinnerName(current.getAdSource().getName());
                        bidInfo.setMaxEcpm(current.getEcpm());
                        bidInfo.setAdPosKey(current.getPositionInfo().getFillRatio());
                        bidInfo.setRetryCount((int) (current.getLoadedTime() - this.listener.getTimestamp()));
                    }
                    reportInfo = bidInfo;
                }
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + reportInfo.getCpPosKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + reportInfo.getEcpmRank() + StringDecoder.decode(new byte[]{}, new byte[]{}) + reportInfo.getEcpmValue());
                this.applyLoadStrategy(reportInfo, this.getCacheStats());
                if (shouldRecordStats()) {
                    reportInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    reportInfo.setBidStatus(this.listener.getCode());
                    reportInfo.setRequestId(this.listener.getSource());
                    reportInfo.setMinEcpm(this.listener.getWeight());
                    reportInfo.setRequestToken(this.listener.getLabel());
                } else {
                    if (this.isBannerPosition()) {
                        reportInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isRewardPosition()) {
                        reportInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFilled()) {
                        reportInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFullscreen()) {
                        reportInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isNewLayout()) {
                        reportInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // The controller's hash code stands in for the rank when the loader has a
                // controller.
                if (current.getController() != null) {
                    reportInfo.setEcpmRank(current.getController().hashCode());
                }
                reportInfo.setDefaultStrategy(positionInfo.getDefaultStrategy());
                reportInfo.setShowTimes(showTimes);
                reportInfo.setModuleIdNum(moduleNum);
                reportInfo.setSortRank(sortRank);
                reportInfo.setRankKey(sortKey);
                reportInfo.setAutoFill(autoFill);
                reportInfo.setConfigFromCache(configFromCache);
                reportInfo.setUseLocalStgReason(localStgReason);
                long startUptime = positionStats.getStartUptime();
                // Time from the stored start to the report. For example, a start of 10000 and a
                // load time of 10500 give 500 ms; a result of 0 or less is computed again from the
                // current uptime.
                long expireTime = loadTime - startUptime;
                if (expireTime <= 0L) {
                    expireTime = SystemClock.uptimeMillis() - startUptime;
                }
                this.adReporter.setExpireTime(expireTime);
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reportInfo.getCpPosKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + expireTime);
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                EventReporter3.reportTiming(reportInfo, startUptime, loadTime, expireTime);
                positionStats.setHandled(true);
                // Clearing pending first makes sure reportChainResult runs once per stats entry.
                if (positionStats.isPending()) {
                    positionStats.setPending(false);
                    this.adReporter.reportChainResult(this.listener2);
                }
                AdPositionInfo reportInfo2 = current.getPositionInfo();
                BidRecordCache.getInstance().addRecord(true, reportInfo2.getPositionId(), current.getSourceName(), reportInfo2.getEcpmRank(), current.getAdId(), current.getAdType(), reportInfo2.getEffectiveEcpm(), reportInfo2.getUnitKey(), false, System.currentTimeMillis());
                reported = true;
            } else {
                applyLoadStrategy(positionInfo, getCacheStats());
                if (shouldRecordStats()) {
                    positionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    if (this.isBannerPosition()) {
                        positionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isRewardPosition()) {
                        positionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFilled()) {
                        positionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFullscreen()) {
                        positionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isNewLayout()) {
                        positionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                positionInfo.setEcpmRank(this.hashCode());
                positionInfo.setShowTimes(showTimes);
                positionInfo.setModuleIdNum(moduleNum);
                positionInfo.setSortRank(sortRank);
                positionInfo.setRankKey(sortKey);
                positionInfo.setRequestTime(SystemClock.uptimeMillis());
                EventReporter3.reportTiming(positionInfo, predictTime, loadTime, positionInfo.getPredictDurationMs());
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionInfo.getPredictDurationMs());
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.adReporter.setExpireTime(positionInfo.getPredictDurationMs());
                positionStats.setHandled(true);
                if (positionStats.isPending()) {
                    positionStats.setPending(false);
                    this.adReporter.reportChainResult(this.listener2);
                }
                reported = true;
            }
        }

        report(this.adSource);
        if (reported) {
            applyPositionConfig(null);
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, -1, null);
    }

    /**
     * Receives the position config, or an error, for one controller and one session key. On
     * success it takes the same shortcuts as notifyStateChanged: the waiting queue, an available
     * loader, the splash loader or cache-only. An empty config with a strategy id is only
     * reported. Otherwise it starts a chain and posts a delayed check whose length grows with the
     * chain.
     */
    public static class AdLoadCallback implements AdLoadListener {
        private final String key;
        private final AdLoadController2 owner;

        /**
         * Both methods return early after the controller has started. The config first goes to the
         * listener that requestAd installed, so a pending show continues through loadWithConfig.
         */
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
            AdLoadController2.getAdReporter(owner).applyConfig(bean, key);
            // Banner and reward modes key their stores by the position type text; other modes use
            // the display id.
            if (controller.isBannerPosition() || controller.isRewardPosition()) {
                owner.adSource = String.valueOf(bean.getAdPositionType());
            } else {
                AdLoadController2 ctrl = owner;
                ctrl.adSource = ctrl.getDisplayPositionId();
            }
            // Auto and bid strategy configs make AdConfigManager3 refresh its flag.
            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                AppLogger.logInfo(EventReporter3.logTag, owner.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                AdConfigManager3.getInstance().forceRefreshFlag();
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
                AdLoader loader = AdLoadController2.findAvailableLoaderOf(controller, bean, false);
                if (loader != null) {
                    AdLoadController2.onLoaderReady(controller, bean, loader, key);
                    return;
                }
            }

            if (owner.isSplashPosition() && AdLoadController2.getCurrentLoader(owner) != null) {
                AdLoadController2 ctrl = owner;
                AdLoadController2.applyLoaderToPosition(ctrl, bean, AdLoadController2.getCurrentLoader(ctrl));
                AppLogger.logVerbose(AdLoadController2.getLogTag(owner),
                        AdLoadController2.getAdPosName(owner) + " " + AdLoadController2.getVAdPosId(owner) +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            if (owner.isCacheOnly() && AdLoadController2.findAvailableLoaderOf(controller, bean, true) != null) {
                AppLogger.logDebug(AdLoadController2.getLogTag(owner),
                        AdLoadController2.getAdPosName(owner) + " " + AdLoadController2.getVAdPosId(owner) +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                AdLoadController2.getAdReporter(owner).applyAutoStrategy(bean);
                if (AdLoadController2.getAdListener2(owner) != null) {
                    AdLoadController2.getAdListener2(owner).onLoadFinished();
                }
                return;
            }

            AdLoadController2.getAdReporter(owner).applyStrategy(bean);
            int adPositionType = bean.getAdPositionType();
            // Load time limit taken from the policy for this position type.
            int maxLoadMs = AdConfigManager3.getInstance().getPolicyById(adPositionType).overTime;
            AdCache positionStats = owner.getPositionStats(key);
            // Read before the else branch overwrites it, so the second report carries the previous
            // access time as its start.
            long lastAccessMs = positionStats.getLastAccessMs();
            // An empty config with a strategy id is only reported, nothing is loaded
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                AdPositionInfo info = AdPositionInfo.fromBean(bean);
                info.setEcpmRank(controller.hashCode());
                EventReporter3.applyLimitConfig(info, bean);
                info.setUnitKey(key);
                info.setAdPosName(AdLoadController2.getAdPosName(owner));
                info.setStartTime(SystemClock.uptimeMillis());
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
                    // Banner reports use the lastLoadTime from setHighEcpmItem as the request
                    // time.
                    info.setRequestTime(AdLoadController2.getDefaultTimeout(owner));
                } else {
                    info.setRequestTime(SystemClock.uptimeMillis());
                }
                info.setStateCode(0);
                info.setMaxLoadMs(maxLoadMs);
                info.setCompositeKey(owner.getModeBinary());
                if (AdLoadController2.getRequestConfig(owner) != null) {
                    info.setExtraJson(AdLoadController2.getRequestConfig(owner).getExtras());
                }
                EventReporter3.reportCore(info);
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
                info.setStartTime(uptimeMillis);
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
                info.setCompositeKey(owner.getModeBinary());
                if (AdLoadController2.getRequestConfig(owner) != null) {
                    info.setExtraJson(AdLoadController2.getRequestConfig(owner).getExtras());
                }
                info.setEcpmBase(owner.getPriceValue());

                EventReporter3.applyLimitConfig(info, bean);
                // The first info becomes the stored position record that loadAd and applyAdConfig
                // later update; the second is sent at once.
                positionStats.setPosition(info);
                AdPositionInfo info2 = AdPositionInfo.fromBean(bean);
                EventReporter3.applyLimitConfig(info2, bean);
                info2.setUnitKey(key);
                info2.setEcpmRank(controller.hashCode());
                info2.setAdPosName(AdLoadController2.getAdPosName(owner));
                info2.setStartTime(lastAccessMs);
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
                info2.setCompositeKey(owner.getModeBinary());
                if (AdLoadController2.getRequestConfig(owner) != null) {
                    info2.setExtraJson(AdLoadController2.getRequestConfig(owner).getExtras());
                }
                EventReporter3.reportCore(info2);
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

                // Builds the chain through startRequest; a null chain ends the attempt with a
                // failed request on the main thread.
                AdLoadController2.startRequestFor(owner, key, bean);
                if (AdLoadController2.getChain(owner) == null) {
                    AppLogger.logError(AdLoadController2.getLogTag(owner), StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getPositionTag(owner) +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner) +
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ThreadHelper.runOnMainThreadImmediately(() -> onRequestFailed());
                    return;
                }
                AdLoadController2.applyStrategyLabel(owner, key);
                AppLogger.logDebug(AdLoadController2.getLogTag(owner), StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdPosName(owner));
                // Once a chain exists, releaseFromQueue may fail the waiting queue again and
                // requestAd no longer fails at once on a missing config.
                AdLoadController2.setFailOnMissingConfig(owner, false);
                AdLoadController2.getChain(owner).destroy();
                int chainLength = owner.getChainLength();
                AdLoadController2.getMainHandler(owner).removeCallbacksAndMessages(null);
                // Any earlier check is removed first. The delay is the chain's load time
                // multiplied by its length; for example, 1000 ms and three nodes give a check
                // after 3000 ms, which ends in onLoadFinished.
                AdLoadController2.getMainHandler(owner).postDelayed(() -> AdLoadController2.runDelayedLoad(owner), AdLoadController2.getChain(owner).getLoadTime() * chainLength);
            }
        }


        /**
         * Forwards the error to requestAd's listener, logs it, and reports a failed load with the
         * code, message and duration since the stored start time. The LoadTask failure is then
         * posted to the main thread.
         */
        @Override
        public void onError(int code, String message) {
            if (owner == null) return;

            if (owner.isStarted()) return;

            if (getAdConfig(owner) != null) {
                getAdConfig(owner).onError(code, message);
            }

            AdCache positionStat = owner.getPositionStats(key);
            long predictId = positionStat.getStartTime();
            // Code -2 gets a multi-line error log; other codes get one line.
            if (code == -2) {
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {})
                        + getAdUnitKey(owner)
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + code + " " + message
                        + StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else {
                AppLogger.logError(null, getAdUnitKey(owner) + StringDecoder.decode(new byte[] {}, new byte[] {}) + code + " " + message);
            }

            long duration = SystemClock.uptimeMillis() - predictId;
            AppLogger.logInfo(null, StringDecoder.decode(new byte[] {}, new byte[] {}) + getAdUnitKey(owner) + StringDecoder.decode(new byte[] {}, new byte[] {}) + duration);

            AdPositionInfo info = new AdPositionInfo();
            info.setEcpmRank(owner.hashCode());
            info.setUnitKey(key);
            info.setAdUnitKey(getAdUnitKey(owner));
            info.setStartTime(predictId);
            // Banner reports use loadStartTime as the request time; other modes use the current
            // uptime.
            if (owner.isBannerPosition()) {
                info.setRequestTime(getLoadStartTime(owner));
            } else {
                info.setRequestTime(SystemClock.uptimeMillis());
            }

            if (owner.isFilled()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isBannerPosition()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isRewardPosition()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isFullscreen()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isNewLayout()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isInterstitial()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            }

            info.setStateCode(code);
            info.setCacheName(message);
            info.setCompositeKey(owner.getModeBinary());
            if (getRequestConfig(owner) != null) {
                info.setExtraJson(getRequestConfig(owner).getExtras());
            }
            EventReporter3.reportCore(info);
            // Also reported as status 3 through EventReporter2 with empty middle fields.
            EventReporter2.getInstance(getContext(owner)).reportAdStatus(3, getAdUnitKey(owner), "", "", message);

            ThreadHelper.runOnMainThreadImmediately(() -> {
                onRequestError(message);
            });
        }


        /**
         * The key is the session id the request was made for; stats, reports and loadAd all use
         * it.
         */
        public AdLoadCallback(AdLoadController2 controller, String positionId) {
            this.key = positionId;
            this.owner = controller;
        }

        /**
         * Used for an empty config with a strategy id: the position name is logged and the load is
         * reported as failed.
         */
        private void onPositionLoaded(PositionConfigBean config) {
            owner.appendLog(config.getAdPosName());
            if (getAdListener2(owner) != null) {
                getAdListener2(owner).onLoadFailed(config.getAdPosName() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        /**
         * In price-info mode the result is reported through loadAd before the failure is passed
         * on.
         */
        private void onRequestFailed() {
            if (owner.isPaused()) {
                AppLogger.logInfo(AdLoadController2.getLogTag(owner),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                owner.loadAd(key);
            }
            if (getAdListener2(owner) != null) {
                getAdListener2(owner).onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + AdLoadController2.getAdUnitKey(owner)
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + AdLoadController2.getLogTag(owner) + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        private void onRequestError(String error) {
            owner.appendLog(error);
            if (getAdListener2(owner) != null) {
                getAdListener2(owner).onLoadFailed(error);
            }
        }
    }


    @Deprecated
    public static final String OLD_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final int ECPM_THRESHOLD = 0x100;
    private boolean fallbackEnabled = false;
    private AdTracker adTracker;

    /**
     * Builds the LoadTask that passes load events to the listener and to callbacks. Ending a load
     * through success or failure releases the guard and the waiting queue. A success whose loader
     * is under the bid floor is turned into a failure. onAdClosed marks the controller closed, and
     * errors are also sent to adReporter.
     */
    public void createLoadTask(AdListener loadListener) {
        adListener2 = new LoadTask(loadListener, callbacks) {
            private void runPositionLoad() {
                AdLoadController2.getAdReporter(AdLoadController2.this).onLoadSuccess(AdLoadController2.this, AdLoadController2.this.getCurrentLoader2());
            }

            @Override
            public void onLoadFailed(String s) {
                AppLogger.logDebug(AdLoadController2.getLogTag(AdLoadController2.this),
                        AdLoadController2.this + StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                if (AdLoadController2.this.isActive()) {
                    AdLogger.logPositionConfig(AdLoadController2.getLogTag(AdLoadController2.this), s);
                }
                AdLoadController2.markLoadDone(AdLoadController2.this);
                // Only a failure message equal to this fixed string marks the controller
                // destroyed.
                if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(s))
                    AdLoadController2.this.destroyed = true;
                super.onLoadFailed(s);
            }

            @Override
            public void onAdExposed() {
                AdLogger.logRequest(AdLoadController2.getLogTag(AdLoadController2.this));
                ThreadHelper.runOnMainThreadImmediately(() -> runPositionLoad());
                super.onAdExposed();
            }

            @Override
            public void onLoadFinished() {
                AdLoader loader = AdLoadController2.this.getCurrentLoader2();
                AppLogger.logDebug(AdLoadController2.getLogTag(AdLoadController2.this),
                        AdLoadController2.this + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + (null != loader ? loader.getEcpm() : -1));
                // A bidding loader under the floor turns the success into a failure, which
                // releases the guard on that path instead.
                if (AdLoadController2.this.isLoaderBelowEcpm(null, loader)) {
                    onLoadFailed(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    return;
                }
                if (AdLoadController2.this.isActive()) {
                    AdLogger.logLoaderInfo(AdLoadController2.getLogTag(AdLoadController2.this), AdLoadController2.this.getCurrentLoader2());
                }
                AdLoadController2.markLoadDone(AdLoadController2.this);
                super.onLoadFinished();
                // The loader is cached for later requests only after the controller has started,
                // and only when it is not expired, not already cached and has a non-zero cache
                // duration. Banner loaders go to the default store; others go to the named store
                // under adSource.
                if (AdLoadController2.this.isStarted()
                        && null != loader
                        && !loader.isExpired()
                        && !loader.isCached()
                        && 0 != loader.getCacheDuration()) {
                    if (AdLoadController2.this.isBannerPosition()) {
                        AdLoaderCache3.getDefaultLogger().cacheLoader(AdLoadController2.this.adSource, loader);
                    } else {
                        AdLoaderCache3.getNamedLogger().cacheLoader(AdLoadController2.this.adSource, loader);
                    }
                }
            }

            @Override
            public void onAdError(StatusInfo info) {
                AdLogger.logAdError(AdLoadController2.getLogTag(AdLoadController2.this), info);
                AdLoadController2.dispatchEvent(AdLoadController2.this, info);
                super.onAdError(info);
            }

            @Override
            public void onAdClosed() {
                // Read later by isClosed and cleared by the next startRequest.
                AdLoadController2.setRunning(AdLoadController2.this, true);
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
        AdCache itemRecord = getPositionStats(positionId);
        itemRecord.setExposure(itemRecord.getExposure() + 1);
    }

    public boolean isFilled() {
        return hasFlag(256);
    }

    /**
     * Sets bit 4 and keeps the price record, which turns on shouldRecordStats and getPriceValue.
     */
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
        return AdLoaderSelector.selectBestLoader(positionId, this, null, flagAlias, defaultFlag);
    }

    /**
     * Sets bits 512 and 2, so isFullscreen and isSplashPosition both report true.
     */
    public void resetForBidding() {
        clearState();
        addFlag(512);
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    /**
     * Sets bit 2 alone, the splash mode that only wraps the setLoader loader.
     */
    public void resetForRequest() {
        clearState();
        addFlag(FLAG_REQUEST);
        notifyStateChanged();
    }

    /**
     * Chosen once by the mode and adSource at the first call. Changing the mode or adSource later
     * does not replace it.
     */
    public AdDataSource getDataSource() {
        if (mDataSource != null)
            return mDataSource;
        if (this.isBannerPosition())
            mDataSource = AdLoaderCache3.createLogger(adSource);
        else if (this.isRewardPosition())
            mDataSource = AdLoaderCache3.createReporter(adSource);
        else
            mDataSource = AdLoaderCache3.createNamedLogger(adSource);
        return mDataSource;
    }

    /**
     * The show itself is posted to the main thread, where showInternal checks the started flag and
     * the chain.
     */
    public void showAd(Activity activity, int skipSeconds, AdViewState adCallback) {
        if (adCallback != null) this.adCallback = adCallback;
        ThreadHelper.runOnMainThreadImmediately(() -> showInternal(activity, skipSeconds));
    }

    @Deprecated
    public void showErrorAndNotify() {
        if (AdSdk.isDebugMode())
            Toast.makeText(context, StringDecoder.decode(new byte[]{},
                    new byte[]{}), Toast.LENGTH_SHORT).show();
        AdPositionLoader logger = this.adReporter;
        AdViewState callback = this.adCallback;
        logger.enableAutoLoad(callback != null ? callback.getTitle() : null);
    }

    public String getPriorityIndex() {
        return String.valueOf(adPositionType);
    }

    /**
     * The first loader of the chain, or null without a chain, logged with its source, state and
     * placement.
     */
    public AdLoader getCurrentLoader2() {
        AdLoaderChain chain = listener2;
        AdLoader loader = chain != null ? chain.getFirstLoader() : null;
        if (null != loader) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdSource()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSessionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getState()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.isCached() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPriority()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getWeight()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getAdPositionId() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + this.listener2.getPlacementId());
        }
        // Without a usable loader, use the fallback one when enabled
        if (fallbackEnabled && (loader == null || loader.isExpired())) {
            return getCachedLoader();
        }
        return loader;
    }

    public String getLogKey() {
        return logTag;
    }

    /**
     * Null without a price record; it is sent as the ratio of each config request and as the
     * report's eCPM base.
     */
    public Double getPriceValue() {
        TrackingRecord record = listener;
        if (record == null) return null;
        return record.getWeight();
    }

    /**
     * 带着缓存中竞价广告的价格（setPriceInfo）请求：低于该价的广告源不再请求
     */
    public boolean isPriceEnabled() {
        return listener != null;
    }

    public boolean isPositionEnabled(String positionId) {
        return getPositionStats(positionId).isEnabled();
    }

    /**
     * Needs a chain that reports it can show and a current loader that is not under the bid floor.
     */
    public boolean canRetryLoad() {
        AdLoaderChain chain = listener2;
        return chain != null && chain.canShow() && !isLoaderBelowEcpm(null, getCurrentLoader2());
    }

    /**
     * Sets bit 64 and stores the item and both times; notifyStateChanged then serves the item
     * through dispatchHighEcpmResult.
     */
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

    /**
     * Sets bits 256 and 2, so isFilled and isSplashPosition both report true.
     */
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

    /**
     * Checks run in this order and the first match wins. For example, the mask from markFilled
     * (256|2) gives 4, and the one from reloadAd (512|32) gives 5; with no match, -1 is returned.
     */
    public int getStateCode() {
        if (isConfigReady()) return 2;
        if (isPaused()) return 3;
        if (isFilled()) return 4;
        if (isPreloadMode()) return 5;
        if (isRewardPosition()) return 6;
        if (isFallbackMode()) return 7;
        return -1;
    }

    /**
     * The stored position info for the key must exist, because it is used without a check.
     */
    public void setIsValidAdSdk(String positionId, boolean flag) {
        getPositionStats(positionId).getPosition().setDefaultStrategy(flag);
    }

    /**
     * 记录广告位本次建好加载器的广告源数
     */
    public void recordLoaded(String positionId, int count) {
        getPositionStats(positionId).getPosition().setLoadCount(count);
    }

    /**
     * Sets bit 8 and keeps the loader that the splash branches later wrap in a chain.
     */
    public void setLoader(AdLoader loader) {
        clearState();
        addFlag(8);
        currentLoader = loader;
        notifyStateChanged();
    }

    public String getPositionName(String positionId) {
        return getPositionStats(positionId).getName();
    }

    /**
     * Runs notifyStateChanged on the main thread through executeLoad.
     */
    public void scheduleLoad() {
        ThreadHelper.runOnMainThread(() -> executeLoad(), false);
    }

    public void incrementPositionRequest(String positionId) {
        AdCache itemRecord = getPositionStats(positionId);
        itemRecord.setRequestCount(itemRecord.getRequestCount() + 1);
    }

    /** reloadAd() 发起的请求 */
    private boolean isPreloadMode() {
        // Both bits must be set; for example, the mask from reloadAd, 544, matches, while 512
        // alone does not.
        return hasFlag(CACHE_LIMIT | BATCH_SIZE2);
    }

    /** restartLoad() 发起的请求：缓存中有可用的加载器时直接用 */
    private boolean isCacheOnly() {
        // Both bits must be set; for example, the mask from restartLoad, 288, matches.
        return hasFlag(BUFFER_LIMIT | BATCH_SIZE2);
    }

    private boolean isFallbackMode() {
        return fallbackEnabled;
    }

    private boolean isLoadDone() {
        return hasFlag(FLAG_DONE);
    }

    /** 带着竞价价格（setPriceInfo）的请求：上报其价格信息 */
    private boolean shouldRecordStats() {
        return isPaused() && listener != null;
    }

    private boolean hasCachedLoader() {
        return cachedLoader != null;
    }

    // 广告位配置的竞价方式（ResponseData.TYPE_*）
    private int getBidStrategyType() {
        // Looks up the cached config on each call; without a config it returns TYPE_NONE.
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        return config != null ? config.getBidStrategyType() : ResponseData.TYPE_NONE;
    }

    private boolean isBiddingEnabled() {
        return getBidStrategyType() != ResponseData.TYPE_NONE;
    }

    /** 广告位配置了竞价广告源，与普通广告源一同加载 */
    private boolean isParallelEnabled() {
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        return config != null && config.getBidConfigs() != null && !config.getBidConfigs().isEmpty();
    }

    private boolean isBiddingOnly() {
        return getBidStrategyType() == ResponseData.TYPE_THIRD;
    }

    private boolean isParallelBidding() {
        return getBidStrategyType() == ResponseData.TYPE_SECOND;
    }

    private boolean isSerialBidding() {
        return getBidStrategyType() == ResponseData.TYPE_FIRST;
    }

    /** 没有可展示的加载器：上报广告位展示失败 */
    private void handleLoadFailure(PositionConfigBean bean, int flag) {
        reportPositionInfo(bean, 701);
    }

    private void notifyBeanShown(PositionConfigBean bean) {
        attachChainToCachedLoader(bean);
    }

    /** 把广告位记录（getCacheStats）中的广告位与策略信息写入上报信息 */
    private void applyLoadStrategy(AdPositionInfo info, DownloadRecord record) {
        // Each field comes from the position record that adReporter returns from getAdRecord.
        info.setAdPosName(record.getReferrer());
        info.setAdPositionType(record.getRank());
        info.setAdPositionTypeName(record.getErrorMessage());
        info.setVAdPosId(record.getMessage());
        info.setVadPosName(record.getLabel());
        info.setStgId(record.getQuery());
        info.setStgName(record.getPayload());
        info.setCrowdId(record.getBody());
        info.setAutoStrategyType(record.getDepth());
    }

    /**
     * A null argument falls back to the cached config for positionId; with neither, the mode
     * fields are left as they are.
     */
    private void applyPositionConfig(PositionConfigBean bean) {
        PositionConfigBean item = null == bean ? AdConfigCache.getPositionConfig(positionId) : bean;
        if (item != null) {
            this.vAdPosId = item.getVAdPosId();
            this.adPositionType = item.getAdPositionType();
            this.adPositionTypeName = item.getAdPositionTypeName();
        }
    }

    private void executeLoad() {
        notifyStateChanged();
    }

    /** 加载中（loadGuard 未释放） */
    public boolean isLoading() {
        return loadGuard.get();
    }

    public boolean isLoaded() {
        return isAdReady();
    }

    /** 已取出加载器去展示 */
    public boolean isShowing() {
        return cacheHit;
    }

    /** 广告已关闭（onAdClosed 置 isRunning） */
    public boolean isClosed() {
        return isRunning;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public AdLoadController2(Context context, @NonNull StringHolder info, AdViewState callback) {
        this(context, info, callback, null);
    }

    /**
     * Decides the ids first: when AdConfigManager3 has a position for the holder value, that value
     * is the group key and the position id is looked up; otherwise the value itself is the
     * position id. The LoadTask is created next; the log tag, the load guard and the reporter are
     * set up after it.
     */
    public AdLoadController2(Context context,
                      @NonNull StringHolder holder, AdViewState viewState,
                      AdListener loadListener) {
        this.context = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        if (AdConfigManager3.getInstance().hasPositionFor(holder.getValue())) {
            this.adPositionId = holder.getValue();
            this.positionId = AdConfigManager3.getInstance().getPositionId(adPositionId);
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

    /**
     * Wrapper that lets outside code report load and show status, check readiness and feed price
     * or bid data to one controller.
     */
    public final static class ControllerBridge {

        private final AdLoadController2 mController;

        public ControllerBridge(AdLoadController2 controller) {
            this.mController = controller;
        }

        public void onAdLoaded() {
            // Calls the reporter's setStatusFailed as it stands.
            getAdReporter(mController).setStatusFailed();
        }

        public void onAdShown() {
            getAdReporter(mController).setStatusShown();
        }

        public boolean isAdReady() {
            return mController.isAdReady();
        }

        /**
         * The stats entry is looked up by the stgName argument, while the positionId argument is
         * written as the strategy name and module label. Nothing changes when the entry has no
         * stored info.
         */
        public void updatePriceInfo(double price, String positionId, String stgName) {
            AdPositionInfo itemValue = mController.getPositionStats(stgName).getPosition();
            if (itemValue != null) {
                itemValue.setAvgEcpm(price);
                itemValue.setExpectedPrice(price);
                itemValue.setStgName(positionId);
                itemValue.setModuleLabel(positionId);
            }
        }

        public void setBidListener(AdConfigSelector.Candidate candidate) {
            getAdReporter(mController).updateStrategyId(candidate);
        }
    }
}
