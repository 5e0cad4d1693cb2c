/*
 * Adapts a rewarded-video ad from the SDK to the shared bidding-adapter base. doLoad asks the
 * SDK's load manager for a reward video ad, keeps the first ad returned, and reports success to
 * the listener or failure through loadNext and onLoadFailed. doShow attaches an interaction
 * listener that relays dismiss, skip, play start, end and error, reward and click events to the
 * same listener and to adInfoStore, then starts portrait playback with an optional sound override.
 * The static helpers let the anonymous callbacks reach the adapter's fields. doShow does nothing
 * until a load has set rewardVideoAd, so a load must come first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports itself as a biddable reward-video source; the cacheKey and cacheKeys pair is registered
 * with AdClickTracker just before each show, and cacheKey is later used to consume the click
 * recorded there.
 */
public class RewardVideoAdAdapter extends KsBiddingAdapter {
  /**
   * Keyword list handed to AdClickTracker together with cacheKey; the constructor adds its single
   * entry.
   */
  private ArrayList<String> cacheKeys;
  /**
   * Built from a fixed prefix, the position type and this object's hashCode, so adapters for the
   * same position type normally get different keys.
   */
  private String cacheKey;

  public RewardVideoAdAdapter(
      Context context,
      AbstractLoader loader,
      PositionConfigBean.PositionConfigItem positionConfigItem,
      AdListener listener,
      AdViewState state,
      String unitId) {
    super(context, loader, positionConfigItem, listener, state, unitId);
    this.cacheKey = StringDecoder.decode(new byte[] {}, new byte[] {}) + positionConfigItem.getAdPositionType() + this.hashCode();
    this.cacheKeys = new ArrayList<>();
    this.cacheKeys.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
  }

   private void loadRewardVideoAd2() {
    // Builds the request from buildScene and submits it; results arrive later through the listener
    // below, which always reports back on this adapter instance.
    KsAdSDK.getLoadManager()
        .loadRewardVideoAd(
            this.buildScene().build(),
            new KsLoadManager.RewardVideoAdListener() {
              @Override
              public void onError(int errorCode, String message) {
                AppLogger.logError(
                    getErrorLogTag(RewardVideoAdAdapter.this),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + errorCode + StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
                // On an SDK error the loader first moves on via loadNext, then the code and
                // message are joined into one string for onLoadFailed.
                markLoadFailed(RewardVideoAdAdapter.this);
                reportLoadError(
                    RewardVideoAdAdapter.this,
                    errorCode + StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
              }

              @Override
              public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {}

              @Override
              public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                AppLogger.logError(
                    getLoadLogTag(RewardVideoAdAdapter.this),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
                // Only the first ad is used; a null list, an empty list or a null first element
                // counts as no fill and takes the else branch.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                  setRewardVideoAd(RewardVideoAdAdapter.this, list.get(0));
                  // The ad's media extra info goes to applyExtras before onAdLoaded is called.
                  applyExtras(getRewardVideoAd(RewardVideoAdAdapter.this).getMediaExtraInfo());
                  // Both helpers return the same listener field, so this is a plain null check
                  // before onAdLoaded.
                  if (getLoadCallback(RewardVideoAdAdapter.this) != null) {
                    getLoadSuccessCallback(RewardVideoAdAdapter.this).onAdLoaded();
                  }
                } else {
                  // No fill is handled like an error: loadNext first, then onLoadFailed with a
                  // fixed message.
                  markNoAdLoaded(RewardVideoAdAdapter.this);
                  reportNoAdLoaded(
                      RewardVideoAdAdapter.this, StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
              }
            });
  }

  @Override
  public void doLoad() {
    // The request is passed to runIfSdkLoaded rather than issued directly.
    runIfSdkLoaded(() -> loadRewardVideoAd2());
  }

  /**
   * Set only by the load callback; it stays null until an ad loads, and both doShow and getAdInfo
   * depend on it.
   */
  private KsRewardVideoAd rewardVideoAd;

  // Reads the SDK's internal ad info from the loaded ad via reflection.
  @Override
  public Object getAdInfo() throws Throwable {
    // Throws NoSuchFieldException if the ad's class lacks the named field, NullPointerException if
    // no ad has loaded yet, and ClassCastException at the cast below if the value is not an
    // AdInfo; callers receive these as the declared Throwable.
    Field declaredField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(new byte[] {}, new byte[] {}));
    declaredField.setAccessible(true);
    return (AdInfo) declaredField.get(rewardVideoAd);
  }

  @Override
  public AdSourceType getSourceType() {
    return AdSourceType.REWARD_VIDEO;
  }

  /**
   * Together with isRewardVideo, marks this source as taking part in bidding and as a reward-video
   * type.
   */
  @Override
  public boolean isBiddable() {
    return true;
  }

  @Override
  public boolean isRewardVideo() {
    return true;
  }

  @Override
  public void doShow(Activity activity) {
    // Returns without any callback if no ad is loaded, the SDK reports the ad as not enabled, or
    // the activity is null.
    if (this.rewardVideoAd == null || !this.rewardVideoAd.isAdEnable() || activity == null) {
      return;
    }

    // A new interaction listener is attached on each call to doShow, before playback starts.
    this.rewardVideoAd.setRewardAdInteractionListener(
        new KsRewardVideoAd.RewardAdInteractionListener() {
          @Override
          public void onPageDismiss() {
            AppLogger.logInfo(
                getLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (getPageDismissCallback(RewardVideoAdAdapter.this) != null) {
              // The tracker's current click state is stored on adInfoStore before the dismiss and
              // close callbacks fire.
              getDismissStateHolder(RewardVideoAdAdapter.this)
                  .setIsSubsidy(AdClickTracker.getInstance().isClicked());
              // A dismiss is reported twice, as onAdPageDismissed and then onAdClosed, both on the
              // same listener.
              getDismissListener(RewardVideoAdAdapter.this).onAdPageDismissed();
              getCloseCallback(RewardVideoAdAdapter.this).onAdClosed();
            }
          }

          @Override
          public void onVideoSkipToEnd(long skippedDurationMs) {
            AppLogger.logInfo(
                getSkipLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (getSkipCallback(RewardVideoAdAdapter.this) != null) {
              getSkipListener(RewardVideoAdAdapter.this).onSkippedVideo();
            }
          }

          @Override
          public void onVideoPlayStart() {
            AppLogger.logInfo(
                getPlayStartLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
            // consumeAdClick is keyed by cacheKey, which doShow registered with the tracker just
            // before playback; its result becomes the hasBidResult flag.
            boolean isClicked =
                AdClickTracker.getInstance()
                    .consumeAdClick(getCacheKey(RewardVideoAdAdapter.this));
            getPlayStateHolder(RewardVideoAdAdapter.this).setHasBidResult(isClicked);
            // The repeat-click check uses adInfoStore's limit value, and its result is stored as
            // the used flag.
            boolean repeatClick =
                AdClickTracker.getInstance()
                    .isRepeatClick(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        getStartStateHolder(RewardVideoAdAdapter.this).getLimitValue());
            getPlayStateHolderForError(RewardVideoAdAdapter.this).setUsedFlag(repeatClick);
            if (getPlayStartCallback(RewardVideoAdAdapter.this) != null) {
              getPlayStartCallbackCheck(RewardVideoAdAdapter.this).onAdShown();
            }
          }

          @Override
          public void onVideoPlayEnd() {
            AppLogger.logInfo(
                getVideoEndLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (getVideoEndCallbackCheck(RewardVideoAdAdapter.this) != null) {
              getVideoEndCallback(RewardVideoAdAdapter.this).onVideoFinish();
            }
          }

          @Override
          public void onVideoPlayError(int errorCode, int extra) {
            // The click recorded under cacheKey is consumed here as well, with the result ignored.
            AdClickTracker.getInstance()
                .consumeAdClick(getCacheKey(RewardVideoAdAdapter.this));
            AppLogger.logInfo(
                getPlayErrorLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + errorCode + StringDecoder.decode(new byte[] {}, new byte[] {}) + extra);
            // A play error is reported twice: markShowFailed on the adapter, then onVideoError to
            // the listener.
            reportPlayError(
                RewardVideoAdAdapter.this,
                errorCode + StringDecoder.decode(new byte[] {}, new byte[] {}) + extra);
            onVideoError(
                errorCode, StringDecoder.decode(new byte[] {}, new byte[] {}) + extra);
          }

          @Override
          public void onRewardVerify() {
            AppLogger.logInfo(
                getRewardVerifyLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (getRewardCallback(RewardVideoAdAdapter.this) != null) {
              getRewardVerifyCallback(RewardVideoAdAdapter.this).onRewardVerified();
            }
          }

          @Override
          public void onRewardStepVerify(int currentStep, int totalStep) {}

          @Override
          public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
            AppLogger.logInfo(
                getVerifyLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + extraRewardType);
            // Only extra reward type 1 is forwarded, and only to a listener that is an
            // AdEventListener; every other type is only logged as a warning.
            if (extraRewardType == 1) {
              if (getVerifyCallback(RewardVideoAdAdapter.this) != null
                  && getEventListenerForVerify(RewardVideoAdAdapter.this)
                      instanceof AdEventListener) {
                ((AdEventListener) getVerifyEventListener(RewardVideoAdAdapter.this))
                    .onDisplayEvent(new AdDisplayListener());
              }
            } else {
              AppLogger.logWarn(
                  getVerifyErrorLogTag(RewardVideoAdAdapter.this),
                  StringDecoder.decode(new byte[] {}, new byte[] {}) + extraRewardType + StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
          }

          @Override
          public void onAdClicked() {
            AppLogger.logInfo(
                getClickLogTag(RewardVideoAdAdapter.this),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (getClickCallback(RewardVideoAdAdapter.this) != null) {
              // As with dismiss, the tracker's click state is stored before onAdClicked is called.
              getClickStateHolder(RewardVideoAdAdapter.this)
                  .setIsSubsidy(AdClickTracker.getInstance().isClicked());
              getClickListener(RewardVideoAdAdapter.this).onAdClicked();
            }
          }
        });

    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
        .showLandscape(false) // false 竖屏
        .build();
    // soundMode 0 keeps the SDK default, 1 turns sound off, and any other nonzero value turns it
    // on; for example soundMode 2 gives setVideoSoundEnable(true).
    if (this.soundMode != 0) {
      playConfig.setVideoSoundEnable(this.soundMode != 1);
    }

    // Registers cacheKey and its keyword list right before showing, so the play-start and
    // play-error callbacks can consume by the same key.
    AdClickTracker.getInstance().putActivityKeywords(this.cacheKey, this.cacheKeys);
    rewardVideoAd.showRewardVideoAd(activity, playConfig);
  }

  /**
   * Does nothing without a listener; an AdEventListener receives a StatusInfo with code and
   * message, while any other listener gets only the message through onError.
   */
  public void onVideoError(int code, String message) {
    if (this.listener != null) {
      if (this.listener instanceof AdEventListener) {
        ((AdEventListener) this.listener).onStatusInfo(new StatusInfo(code, message));
      } else {
        this.listener.onError(message);
      }
    }
  }

  /**
   * The static helpers below let the anonymous callbacks reach listener, logTag, adInfoStore and
   * rewardVideoAd; getters with different names return the same field.
   */
  public static AdListener getPlayStartCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static AdPositionInfo getPlayStateHolder(RewardVideoAdAdapter adapter) {
    return adapter.adInfoStore;
  }

  /**
   * A failed load hands control to the next source through loadNext; markNoAdLoaded does the same.
   */
  public static void markLoadFailed(RewardVideoAdAdapter adapter) {
    adapter.loadNext();
  }

  public static String getLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdListener getCloseCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  /**
   * Assigns the ad and returns it, since an assignment expression yields the assigned value.
   */
  public static KsRewardVideoAd setRewardVideoAd(RewardVideoAdAdapter adapter,
      KsRewardVideoAd ksRewardVideoAd) {
    return adapter.rewardVideoAd = ksRewardVideoAd;
  }

  public static String getVerifyLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  /**
   * Used by the play-start and play-error callbacks to consume the click registered under this
   * key.
   */
  public static String getCacheKey(RewardVideoAdAdapter adapter) {
    return adapter.cacheKey;
  }

  public static String getRewardVerifyLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdListener getEventListenerForVerify(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static AdListener getClickCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getVideoEndLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdListener getSkipCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getVerifyErrorLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdListener getVideoEndCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getSkipLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  /**
   * reportLoadError and reportNoAdLoaded both end in onLoadFailed and differ only in the message
   * their callers pass.
   */
  public static void reportLoadError(RewardVideoAdAdapter adapter, String error) {
    adapter.onLoadFailed(error);
  }

  public static AdListener getLoadCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static void reportNoAdLoaded(RewardVideoAdAdapter adapter, String error) {
    adapter.onLoadFailed(error);
  }

  public static AdListener getDismissListener(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getPlayStartLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdPositionInfo getClickStateHolder(RewardVideoAdAdapter adapter) {
    return adapter.adInfoStore;
  }

  public static AdPositionInfo getStartStateHolder(RewardVideoAdAdapter adapter) {
    return adapter.adInfoStore;
  }

  public static AdListener getRewardCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getLoadLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static String getClickLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdListener getClickListener(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static AdListener getVerifyCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getErrorLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdPositionInfo getPlayStateHolderForError(RewardVideoAdAdapter adapter) {
    return adapter.adInfoStore;
  }

  public static AdListener getVerifyEventListener(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static String getPlayErrorLogTag(RewardVideoAdAdapter adapter) {
    return adapter.logTag;
  }

  public static AdListener getVideoEndCallbackCheck(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static KsRewardVideoAd getRewardVideoAd(RewardVideoAdAdapter adapter) {
    return adapter.rewardVideoAd;
  }

  public static AdListener getRewardVerifyCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static AdListener getLoadSuccessCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  /**
   * Play errors go to markShowFailed rather than onLoadFailed, because they happen after a load
   * has already succeeded.
   */
  public static void reportPlayError(RewardVideoAdAdapter adapter, String error) {
    adapter.markShowFailed(error);
  }

  public static AdListener getPlayStartCallbackCheck(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static AdListener getSkipListener(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static AdPositionInfo getDismissStateHolder(RewardVideoAdAdapter adapter) {
    return adapter.adInfoStore;
  }

  public static AdListener getPageDismissCallback(RewardVideoAdAdapter adapter) {
    return adapter.listener;
  }

  public static void markNoAdLoaded(RewardVideoAdAdapter adapter) {
    adapter.loadNext();
  }
}
