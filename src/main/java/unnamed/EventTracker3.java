/*
 * Holds a single process-wide event sink that filters events through an interceptor before handing
 * them to a ChannelKeyProvider delegate. initWithInterceptor must run before track, because track
 * dereferences the interceptor field. initWithInterceptor also counts started and stopped
 * activities so that the delegate is flushed when the last visible activity stops.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public final class EventTracker3 implements EventSink {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    private static volatile EventTracker3 instance;
    private final EventSink delegate;
    private EventInterceptor interceptor;

    private EventTracker3(Context context) {
        this.delegate = new ChannelKeyProvider(context);
    }

    /**
     * Only the Context from the first call builds the delegate; contexts passed on later calls are
     * ignored.
     */
    public static EventTracker3 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventTracker3.class) {
                if (instance == null) {
                    instance = new EventTracker3(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    /**
     * Each call registers another lifecycle callback, so calling this twice would flush twice on
     * every background transition.
     */
    public void initWithInterceptor(EventInterceptor interceptor) {
        this.interceptor = interceptor;
        AdConfig2 adConfig = ServiceLocator.get(AdConfig2.class);
        adConfig.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop; it reaches zero only when no activity
            // of the application is started.
            private int activeActivityCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ++this.activeActivityCount;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                --this.activeActivityCount;
                // Checking after every stop means that switching between two activities does not
                // flush, because the next activity starts before the previous one stops.
                this.flushIfNoActivities();
            }

            private void flushIfNoActivities() {
                if (this.activeActivityCount > 0) {
                    // in foreground
                    return;
                }
                // No flush method exists in the callback interface, so this resolves to
                // EventTracker3.flush, which forwards to the delegate.
                flush();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        // A blocked event is only logged and never reaches the delegate.
        if (this.interceptor.shouldBlock(eventName, properties)) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + eventName + StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            return;
        }
        this.delegate.track(eventName, properties);
    }
}
