/*
 * Decides whether a reward may be granted and drives one request to an outcome, either from a
 * debug-set local price or by loading an ad through the ad provider and reporting its details to
 * the strategy client. processPendingTime and setPendingTime coordinate through pendingTime and
 * timerRunning: if no time is known when processing starts, a 5-second timer waits, and a
 * setPendingTime call during that wait cancels it and continues the flow. Outcomes are delivered
 * through finishWithResult or onRewardExpired, which refresh the UI, post a sticky event and
 * notify the reward service. canReward computes its answer once and caches it in the singleton.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.main.debug.InformationEdit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RewardTimerManager {
    private static volatile RewardTimerManager instance;
    /**
     * Sentinel passed to setPendingTime meaning no time will arrive; both processPendingTime and
     * setPendingTime then finish without a reward.
     */
    public static final long NO_VALUE = -1;

    /**
     * Zero, the initial value, means no time has been supplied yet; it is only written while no
     * timer is running.
     */
    private final AtomicLong pendingTime = new AtomicLong(0);
    private AdDelegate adLoader;
    private Disposable timerDisposable;
    /**
     * True only from the moment processPendingTime starts the wait until the timer fires or
     * setPendingTime takes over.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean(false);
    /**
     * Null until canReward first runs; after that the cached answer is returned for the life of
     * the instance.
     */
    private Boolean rewardAvailable;

    private RewardTimerManager() {
    }

    public static RewardTimerManager getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (RewardTimerManager.class) {
                if (instance == null) {
                    instance = new RewardTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses a path from the stored time: 0 starts the timeout wait, NO_VALUE finishes with
     * (false, false), and any other value, such as 120, goes straight to requestReward(120).
     */
    public void processPendingTime() {
        if (canReward()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingTime.get();
            long time = pendingTime.get();
            if (time == 0L) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Set before the timer starts so a setPendingTime arriving during the wait
                // requests the reward instead of just storing the value.
                timerRunning.set(true);
                startTimer();
            } else if (time == NO_VALUE) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                timerRunning.set(false);
                finishWithResult(false, false);
            } else {
                timerRunning.set(false);
                requestReward(time);
            }
        } else {
            timerRunning.set(false);
            finishWithResult(false, false);
        }
    }

    /**
     * When a wait is active, the passed time is used at once and the timer is cancelled; otherwise
     * it is stored for the next processPendingTime, so storing 0 leaves the time counted as not
     * yet known.
     */
    public void setPendingTime(long time) {
        if (timerRunning.get()) {
            timerRunning.set(false);
            cancelTimer();
            if (time != NO_VALUE) {
                requestReward(time);
            } else {
                finishWithResult(false, false);
            }
        } else {
            pendingTime.set(time);
        }
    }

    public void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    // Waits 5 seconds for a pending time before giving up
    private void startTimer() {
        // Both subscription and delivery run on the io scheduler, so onTimerFired and the
        // callbacks it triggers run off the main thread.
        timerDisposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::onTimerFired);
    }

    private void onTimerFired(Long aLong) throws Exception {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Cleared first so a late setPendingTime only stores its value instead of starting a
        // second request after the timeout.
        timerRunning.set(false);
        onRewardExpired();
    }

    /**
     * The debug local path is tried first; otherwise any previous loader is destroyed so only one
     * loader is held, and the duration is passed to the builder as a decimal string.
     */
    private void requestReward(long duration) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (tryLocalReward())
            return;
        releaseAdLoader();
        AdRequestBuilder2 builder = new AdRequestBuilder2();
        builder.setContext(AppHelper.getApp());
        builder.setDuration(String.valueOf(duration));
        adLoader = ComponentManager.Companion.getInstance().getAdProvider().createAd(builder);
        adLoader.setListener(new AdListenerAdapter() {
            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                finishWithResult(true, false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Reads the field once so the null check and getAdInfo act on the same loader even
                // if a later request replaces it.
                AdDelegate loader = adLoader;
                if (loader == null) {
                    finishWithResult(true, false);
                    return;
                }
                AdInfo2 adInfo = loader.getAdInfo();
                if (adInfo == null) {
                    finishWithResult(true, false);
                    return;
                }
                reportReward(adInfo);
            }
        });
        adLoader.load();
    }

    /**
     * Succeeds only when debug mode is on and the configured price is non-empty, differs from a
     * specific string and parses as a double: "1.5" is reported with price 1.5, while "abc"
     * returns false and the caller falls back to loading an ad.
     */
    private boolean tryLocalReward() {
        if (!DebugConfig.isEnabled())
            return false;
        String amountStr = InformationEdit.getRewardPrice();
        if (TextUtils.isEmpty(amountStr))
            return false;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(amountStr))
            return false;
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setAppId(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adInfo.setAdId(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adInfo.setSourceType(AInfoAdSourceType.REWARD_VIDEO);
        adInfo.setSlotId(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            adInfo.setPrice(Double.parseDouble(amountStr));
        } catch (NumberFormatException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
        reportReward(adInfo);
        return true;
    }

    /**
     * Sends app id, ad id, source type and slot id as JSON; any exception while building or
     * sending ends the flow with (true, false).
     */
    private void reportReward(AdInfo2 adInfo) {
        try {
            JSONObject pkgData = new JSONObject();
            pkgData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adInfo.getAppId());
            pkgData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adInfo.getAdId());
            pkgData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adInfo.getSourceType());
            pkgData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adInfo.getSlotId());
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgData.toString();
            AdStrategyClient.getInstance().sendRequestWithTimeout(pkgData,
                    data -> onReportSuccess(adInfo, data),
                    error -> handleRequestError(error));
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult(true, false);
        }
    }

    private void handleRequestError(VolleyError error) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        finishWithResult(true, false);
    }

    private void onReportSuccess(AdInfo2 adInfo, JSONObject data) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Persists a flag and the ad id as text before reporting a granted reward.
        LocalSettings.getInstance().setStoredFlagValue(true);
        LocalSettings.getInstance().setStoredString(String.valueOf(adInfo.getAdId()));
        finishWithResult(true, true);
    }

    private void releaseAdLoader() {
        if (adLoader != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            adLoader.destroy();
            adLoader = null;
        }
    }

    /**
     * The first argument is false only where the flow stopped before any request (not allowed or
     * NO_VALUE); every path after a request attempt passes true, and the second argument is true
     * only after a successful report.
     */
    private void finishWithResult(boolean success, boolean rewarded) {
        notifyChanged(rewarded);
        ComponentManager.Companion.getInstance().getRewardService().onResult(success, rewarded);
    }

    private void onRewardExpired() {
        notifyChanged(false);
        ComponentManager.Companion.getInstance().getRewardService().onTimeout();
    }

    /**
     * The UI is refreshed first; the event is posted sticky so subscribers registering later still
     * receive the latest rewarded flag.
     */
    private void notifyChanged(boolean rewarded) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + rewarded;
        ComponentManager.Companion.getInstance().getUiService().refresh();
        EventBus.getDefault().postSticky(new FourthEventHandler(rewarded));
    }

    /**
     * Checks run in order: feature disabled gives false, expired gives true before the token is
     * looked at, a non-empty access token or the stored flag gives false, otherwise true. Later
     * changes to these settings are not seen once the result is cached.
     */
    public boolean canReward() {
        if (rewardAvailable == null) {
            if (!LocalSettings.getInstance().isFeatureEnabled()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                rewardAvailable = false;
                return false;
            }
            if (LocalSettings.getInstance().isExpired()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                rewardAvailable = true;
                return true;
            }
            String token = ComponentManager.Companion.getInstance().getAccountProvider().getAccessToken();
            if (!TextUtils.isEmpty(token) || LocalSettings.getInstance().getStoredFlag()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                rewardAvailable = false;
                return false;
            }
            rewardAvailable = true;
            return true;
        }
        return rewardAvailable;
    }

}
