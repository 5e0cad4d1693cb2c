/*
 * Wraps an AdLoadController2 and passes its callbacks on to one replaceable external listener and
 * to any number of added listeners; most public methods just delegate to that engine. The
 * constructor builds an internal AdListener that hands each event first to the external listener,
 * then to each added listener in the order they were added. startLoading and stop flip the started
 * flag and subscribe asynchronously on MessageBus; a false result schedules restart or logAndReset
 * on the main thread. onStatusInfo, onAdStarted and onDisplayEvent are received but not passed on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdController {

    /**
     * The engine that does the loading and showing; the internal listener reads this field when a
     * callback runs, and it is null until the constructor's last statement assigns it.
     */
    private final AdLoadController2 adEngine;
    /**
     * Copy-on-write, so a listener added during dispatch does not disturb the loop in progress,
     * which iterates a snapshot; there is no removal, and adding the same listener twice makes it
     * run twice per event.
     */
    private final List<AdEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by the four-argument constructor or setExternalListener; null means only the added
     * listeners are notified.
     */
    private AdEventListener externalListener;
    /**
     * Records only which of startLoading or stop ran last; it is set before the asynchronous
     * result arrives and is not tied to the engine's own state.
     */
    private boolean started = false;

    /**
     * Defaults to a fresh AdViewState and no external listener.
     */
    public AdController(Context context, @NonNull StringHolder positionId) {
        this(context, positionId, new AdViewState(), null);
    }

    public AdController(Context context, @NonNull StringHolder positionId, AdViewState options) {
        this(context, positionId, options, null);
    }

    public AdController(Context context, @NonNull StringHolder positionId, AdViewState options, AdEventListener listener) {
        this.externalListener = listener;

        // Handed to the engine at the end of the constructor; every forwarding callback notifies
        // externalListener before the list.
        AdListener internalListener = new AdListener() {
            @Override
            public void onAdReady() {
                String salt = StringDecoder.decode(new byte[]{}, new byte[]{});
                String msg = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (externalListener != null) {
                    externalListener.onAdReady();
                }
                for (AdEventListener l : listeners) {
                    l.onAdReady();
                }
            }

            // Left empty, so status info is dropped, unlike onStatusChanged, which is forwarded.
            @Override
            public void onStatusInfo(StatusInfo status) {

            }

            @Override
            public void onStatusChanged(StatusInfo statusInfo) {
                if (externalListener != null) {
                    externalListener.onStatusChanged(statusInfo);
                }
                for (AdEventListener l : listeners) {
                    l.onStatusChanged(statusInfo);
                }
            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onAdLoaded() {
                if (externalListener != null) {
                    externalListener.onAdLoaded();
                }
                for (AdEventListener l : listeners) {
                    l.onAdLoaded();
                }
            }

            @Override
            public void onAdExposed() {
                if (externalListener != null) {
                    externalListener.onAdExposed();
                }
                for (AdEventListener l : listeners) {
                    l.onAdExposed();
                }
            }

            @Override
            public void onAdClicked() {
                if (externalListener != null) {
                    externalListener.onAdClicked();
                }
                for (AdEventListener l : listeners) {
                    l.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (externalListener != null) {
                    externalListener.onAdClosed();
                }
                for (AdEventListener l : listeners) {
                    l.onAdClosed();
                }
            }

            @Override
            public void onAdShown() {
                if (externalListener != null) {
                    externalListener.onAdShown();
                }
                for (AdEventListener l : listeners) {
                    l.onAdShown();
                }
            }

            @Override
            public void onAdPreloaded() {
                if (externalListener != null) {
                    externalListener.onAdPreloaded();
                }
                for (AdEventListener l : listeners) {
                    l.onAdPreloaded();
                }
            }

            // The error text reaches every listener unchanged.
            @Override
            public void onError(String error) {
                String salt2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                String msg2 = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (externalListener != null) {
                    externalListener.onError(error);
                }
                for (AdEventListener l : listeners) {
                    l.onError(error);
                }
            }

            // Display events stop here and reach no listener.
            @Override
            public void onDisplayEvent(AdDisplayListener event) {

            }

            @Override
            public void onSkippedVideo() {
                if (externalListener != null) {
                    externalListener.onSkippedVideo();
                }
                for (AdEventListener l : listeners) {
                    l.onSkippedVideo();
                }
            }
        };

        // Assigned last, after the listener that depends on it already exists.
        adEngine = new AdLoadController2(context, positionId, options, internalListener);
    }

    public void addListener(AdEventListener listener) {
        listeners.add(listener);
    }

    public void showAd(Activity activity) {
        adEngine.showAd(activity);
    }

    /**
     * A true result does nothing further; a false result restarts the engine, posted so that
     * restart runs on the main thread whatever thread delivers the result.
     */
    public void startLoading() {
        started = true;
        String salt = StringDecoder.decode(new byte[]{}, new byte[]{});
        String senderId = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Subscribes with this controller as the subscriber; stop subscribes the same way.
        MessageBus.getInstance().subscribeAsync(this, new ResultCallback3<Boolean>() {

            @Override
            public void onResult(Boolean result) {
                if (result) {
                    String salt2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msgText = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    String salt2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msgText = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    MainThreadExecutor.execute(() -> adEngine.restart());
                }
            }
        });
    }

    /**
     * Mirrors startLoading, but a false result runs logAndReset instead of restart.
     */
    public void stop() {
        started = false;

        String salt = StringDecoder.decode(new byte[]{}, new byte[]{});
        String senderId = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
        MessageBus.getInstance().subscribeAsync(this, new ResultCallback3<Boolean>() {

            @Override
            public void onResult(Boolean result) {
                if (result) {
                    String salt2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msgText = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    String salt2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msgText = adEngine.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    MainThreadExecutor.execute(() -> adEngine.logAndReset());
                }
            }
        });
    }

    /**
     * Calls the same engine method that stop runs on a false result, but directly and without
     * touching started.
     */
    public void resume() {
        adEngine.logAndReset();
    }

    public void recycle() {
        adEngine.scheduleLoad();
    }

    public AdData getAdData() {
        return adEngine.getAdDetail();
    }

    public void setExternalListener(AdEventListener listener) {
        this.externalListener = listener;
    }

    public String getPlacementId() {
        return adEngine.getPositionId();
    }

    /**
     * Delegates to onAdClosed2; no listener callback is raised here.
     */
    public void refresh() {
        adEngine.onAdClosed2();
    }

    public void reset() {
        adEngine.showErrorAndNotify();
    }

    /**
     * Requests an ad for the activity without showing it, passing the fixed -1 through to
     * requestAd.
     */
    public void preload(Activity activity) {
        adEngine.requestAd(activity, -1);
    }

    public boolean isStarted() {
        return started;
    }

    public AdLoader getAdLoader() {
        return adEngine.getCurrentLoader2();
    }

    public void release() {
        adEngine.reloadLoader();
    }

    /**
     * Returns the engine's AdViewState, which may be the default one created by the shorter
     * constructors.
     */
    public AdViewState getOptions() {
        return adEngine.getAdCallback();
    }

    /**
     * Same as showAd but with per-call options instead of those given at construction.
     */
    public void showAdWithOptions(Activity activity, AdViewState options) {
        adEngine.showAd(activity, options);
    }
}
