/*
 * Wraps a BroadcastReceiver that turns screen-off, screen-on and user-present broadcasts into
 * calls on an optional ScreenStatusListener. The constructor builds an IntentFilter for the three
 * action strings. register and unregister attach and detach the receiver on the stored context.
 * They must be paired, because Android throws when unregistering a receiver that is not
 * registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ScreenStatusReceiver {

    private IntentFilter intentFilter = null;
    private Context appContext;

    private final String actionBase = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These action fields are public and mutable, but the filter copies them once in the
     * constructor. Later changes alter matching in onReceive, not which broadcasts the filter
     * admits.
     */
    public String actionScreenOff = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String actionScreenOn = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String actionUserPresent = StringDecoder.decode(new byte[]{}, new byte[]{});

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics helper sees every delivered broadcast before any action is matched.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Actions are compared with equals on the stored strings; an intent matching none of
            // the three is ignored.
            if (actionScreenOff.equals(intent.getAction())) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // The listener may be unset or replaced at any time, so it is checked on each
                // broadcast.
                if (screenStatusListener != null) {
                    screenStatusListener.onScreenOff();
                }

            } else if (actionUserPresent.equals(intent.getAction())) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                if (screenStatusListener != null) {
                    screenStatusListener.onUserPresent();
                }
            } else if (actionScreenOn.equals(intent.getAction())) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                if (screenStatusListener != null) {
                    screenStatusListener.onScreenOn();
                }
            }
        }
    };

    /**
     * Field initializers run before this body, so the action strings are already set when they are
     * added to the filter.
     */
    public ScreenStatusReceiver(Context context) {
        appContext = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction(actionScreenOn);
        intentFilter.addAction(actionScreenOff);
        intentFilter.addAction(actionUserPresent);
    }

    public void unregister() {
        if (appContext != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            appContext.unregisterReceiver(screenReceiver);
        }
    }

    public void register() {
        // A null context makes register and unregister do nothing.
        if (appContext != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            appContext.registerReceiver(screenReceiver, intentFilter);
        }
    }

    public interface ScreenStatusListener {
        void onScreenOff();

        void onScreenOn();

        void onUserPresent();
    }

    /**
     * Without a Handler argument, registerReceiver delivers on the main thread, so listener calls
     * arrive there. Set the listener before register to receive the first event.
     */
    private ScreenStatusListener screenStatusListener;
    public void setScreenStatusListener(ScreenStatusListener mScreenStatusListener) {
        screenStatusListener = mScreenStatusListener;
    }
}
