/*
 * Turns one system broadcast action, read through its reason extra, into home-press and
 * recent-apps callbacks on a HomeKeyListener. The constructor builds the intent filter and an
 * anonymous receiver, which register and unregister attach to and detach from the stored context.
 * Home presses are throttled with a timestamp kept inside that receiver. The listener can be set
 * or cleared at any time, and events arriving while it is null are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.alibaba.android.arouter.utils.TextUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HomeKeyReceiver {
    private BroadcastReceiver receiver;
    private Context context;
    private IntentFilter filter = null;
    private static final String ACTION_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private HomeKeyListener listener;
    private static final String REASON_ALT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String EXTRA_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public HomeKeyReceiver(Context ctx) {
        this.context = ctx;
        this.filter = new IntentFilter();
        this.filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.receiver = new BroadcastReceiver() {
            // A value of -1 means no home press has been accepted yet. elapsedRealtime is
            // monotonic, so wall-clock changes do not affect the throttle.
            private long lastHomeTime = -1L;

            @Override
            public void onReceive(Context ctxx, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, ctxx, intent);
                String act = intent.getAction();
                // The constant is compared on the left, so a broadcast with a null action is
                // skipped without an exception.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(act)) {
                    String reason = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Broadcasts with a missing or empty reason are ignored.
                    if (TextUtils.isEmpty(reason))
                        return;
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(reason)) {
                        // Ignore repeated events within 500 ms
                        if (lastHomeTime != -1L &&
                                SystemClock.elapsedRealtime() - lastHomeTime < 500L)
                            return;
                        // For example, with presses at 1000 ms and 1300 ms, the second is dropped
                        // because 300 < 500. A press at 1600 ms passes because 600 >= 500. The gap
                        // is measured from the last accepted press, not the last dropped one.
                        if (HomeKeyReceiver.this.listener != null)
                            HomeKeyReceiver.this.listener.onHomePressed();
                        // The timestamp is updated even when no listener is set, so the throttle
                        // still applies.
                        lastHomeTime = SystemClock.elapsedRealtime();
                    } else if (reason.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                            HomeKeyReceiver.this.listener != null) {
                        // Recent-apps events are not throttled.
                        HomeKeyReceiver.this.listener.onRecentPressed();
                    }
                }
            }
        };
    }

    public void unregister() {
        if (this.context != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // Android throws IllegalArgumentException if this receiver is not currently
            // registered, so unregister must follow a register call.
            this.context.unregisterReceiver(this.receiver);
        }
    }

    public void register() {
        if (this.context != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            this.context.registerReceiver(this.receiver, this.filter);
        }
    }

    /**
     * Passing null stops the callbacks but keeps the receiver registered.
     */
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public interface HomeKeyListener {
        void onHomePressed();

        void onRecentPressed();
    }
}
