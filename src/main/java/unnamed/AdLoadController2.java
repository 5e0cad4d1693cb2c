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

public class AdLoadController2 {

  @Deprecated
  public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
      new byte[]{});
  public static long TIMEOUT_MS = 5000L;
  private final Handler mMainHandler;
  private final String adPositionId;
  public String adSource;
  private final String positionId;
  private final AtomicBoolean loadGuard;
  private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
  private final AtomicBoolean pending = new AtomicBoolean();
  private AdViewState adCallback;
  private StringHolder config;
  /**
   * 上下文
   * Context
   */
  private Context context;
  private int failCount = 0;
  private int adPositionType;
  private String adPositionTypeName;
  private AdStatsHolder adListener;
  private String vAdPosId;
  private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
  private final Map<String, AdCache> loaderCache = new ConcurrentHashMap<>();
  private AdLoaderChain listener2;
  private boolean cacheHit = false;
  private AdLoader cachedLoader = null;
  private long startTime;
  private boolean isRunning;
  private long loadStartTime;
  private long lastLoadTime;
  private boolean loading;
  private String mSceneId;
  private long mLastLoadTime;
  public volatile boolean destroyed;
  private AdLoader currentLoader;
  private boolean failOnMissingConfig;
  private StringBuilder logBuilder;
  private String logTag;
  private final AdReporter adReporter;
  private final static int MAX_POOL_SIZE = 1024;
  private static final int BATCH_SIZE = 8;
  private AdDataSource mDataSource;
  private AdLoadListener adConfig;
  private TrackingRecord listener;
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

  public AdLoadController2(Context context, @NonNull StringHolder holder) {
    this(context, holder, null, null);
  }

  private void cancelLoad() {
    mMainHandler.removeCallbacksAndMessages(null);
    loadGuard.compareAndSet(true, false);
    failOnMissingConfig = true;
  }

  public static void onLoaderReady(AdLoadController2 controller, PositionConfigBean bean,
      AdLoader adLoader, String name) {
    controller.reportLoadedAd(bean, adLoader, name);
  }

  private void postEvent(final StatusInfo status) {
    ThreadHelper.runOnMainThreadImmediately(() -> dispatchEvent(status));
  }

  private void startRequest(String targetPositionId, PositionConfigBean positionConfig) {
    AdLoader loader = null;
    if (positionConfig.getAdConfig() == null && !positionConfig.isBidStrategy()) {
      return;
    } else {
      // release the previous request before starting a new one
      if (listener2 != null) {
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
        isRunning = false;
        listener2.release();
      }
      long elapsed = SystemClock.uptimeMillis() - loadStartTime;
      boolean bidding;
      if (!isSplashPosition() && !isInterstitialPosition() && !isBidSuccess() && !isBannerPosition()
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
    String displayPositionId = getDisplayPositionId();
    String channelAdPositionId = getLevelString();
    String channelId = getLevelText();
    boolean isRewardAd = getAdCallback() != null && getAdCallback().isRewarded();
    AdLoader channelLoader, bidLoader;
    if (!isRewardAd && AdChannelGate.getInstance().isChannelEnabled(positionId, positionConfig)) {
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
      channelLoader = AdLoaderCache3.getDefaultLogger()
          .getLoader(channelAdPositionId, false);
      if (channelLoader != null) {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
            + channelLoader.getSourceInfo());
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
            + channelLoader.getEcpm());
      } else {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{},
            new byte[]{}));
        AdChannelGate.getInstance().onChannelLoaderMissing(channelAdPositionId);
      }
    } else {
      if (isRewardAd) {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      channelLoader = null;
    }
    bidLoader = AdLoaderCache3.getStatsSink()
        .findLoader(channelId, getPositionId(), getAlias(), false);
    boolean bidding = AdLoaderCache3.getStatsSink().isBidding(displayPositionId, channelId);
    if (bidLoader != null) {
      AppLogger.logInfo(logTag,
          StringDecoder.decode(new byte[]{},
              new byte[]{}) + bidLoader.getSourceInfo());
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
          + bidLoader.getEcpm());
    } else {
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{},
          new byte[]{}));
    }
    AdLoader cacheLoader;
    if (positionConfig.isEnableCache()) {
      AppLogger.logInfo(logTag,
          StringDecoder.decode(new byte[]{},
              new byte[]{}));
      cacheLoader = AdLoaderCache3.getNamedLogger().getCachedLoader(displayPositionId);
      if (cacheLoader != null) {
        AppLogger.logInfo(logTag,
            StringDecoder.decode(new byte[]{},
                new byte[]{}) + cacheLoader.getSourceInfo());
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
    AdLoader selectedLoader = selectLoader(cacheLoader, selectLoader(channelLoader, bidLoader));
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
        channelLoader.getStatRecord().setWinnerEcpm(winnerEcpm);
      }
      // 返回AdLoader
      AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{},
          new byte[]{}) + selectedLoader.getSourceInfo());
      if (!isCache) {
        selectedLoader.markUsed();
      }
      if (selectedLoader.isChannelLoader()) {
        adSource = channelAdPositionId;
      }
      if (selectedLoader.isBidLoader()) {
        adSource = channelId;
      }
      adSource = displayPositionId;
      return selectedLoader;
    } else {
      return null;
    }
  }

  private void dispatchEvent(StatusInfo status) {
    adReporter.report(this, getCurrentLoader2(), status);
  }
}
