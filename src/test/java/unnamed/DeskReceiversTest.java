package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The screen status and home key receivers, registered on the Application. Their actions are hidden strings (""). */
@RunWith(RobolectricTestRunner.class)
public class DeskReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /**
     * The overlay's frequency control listens to the screen, under the hidden action (ScreenStatusReceiver.java:17, 50).
     */
    @Test
    public void frequencyControlRegistersTheScreenReceiverUnderTheHiddenAction() {
        FrequencyController.Companion.getShared().start();

        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("")).size());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
    }

    /**
     * The overlay guard starts the frequency control only where the overlay is allowed; on a fresh install the feature
     * flag is not stored (its key is hidden, LocalSettings.java:398) and the app may not draw over others, so no screen
     * receiver is registered.
     */
    @Test
    public void overlayGuardStartsNoScreenReceiverOnAFreshInstall() {
        OverlayPermissionGuard.INSTANCE.startIfPermitted();

        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("")).isEmpty());
    }

    /** Screen off, on and user present are all "": every broadcast reads as the first,
     * screen off (ScreenStatusReceiver.java:16-18, 24). */
    @Test
    public void aScreenBroadcastReachesTheListenerAsScreenOff() {
        ScreenStatusReceiver receiver = new ScreenStatusReceiver(app);
        receiver.setScreenStatusListener(new ScreenStatusReceiver.ScreenStatusListener() {
            @Override
            public void onScreenOff() {
                heard.add("off");
            }

            @Override
            public void onScreenOn() {
                heard.add("on");
            }

            @Override
            public void onUserPresent() {
                heard.add("present");
            }
        });
        receiver.register();

        app.sendBroadcast(new Intent(receiver.actionScreenOn));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("off"), heard);
    }

    /**
     * The home key broadcast reaches the receiver (its action is hidden, HomeKeyReceiver.java:24, 32), but the home and
     * recent-apps reasons are "" (lines 36, 44), which the empty-reason check (line 34) turns away first: no press is
     * told.
     */
    @Test
    public void aHomeKeyBroadcastReachesTheReceiverButNoPressIsTold() {
        HomeKeyReceiver homeKeys = new HomeKeyReceiver(app);
        homeKeys.setListener(new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                heard.add("home");
            }

            @Override
            public void onRecentPressed() {
                heard.add("recent");
            }
        });
        homeKeys.register();
        Intent press = new Intent("").putExtra("", "homekey");

        app.sendBroadcast(press);
        app.sendBroadcast(new Intent("").putExtra("", ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(app).getReceiversForIntent(press).size());
        assertTrue(heard.isEmpty());
    }
}
