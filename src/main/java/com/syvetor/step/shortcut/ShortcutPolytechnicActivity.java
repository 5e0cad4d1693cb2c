/*
 * Handles taps on launcher shortcuts. onCreate matches the intent action against five constants,
 * sets public static launch flags, records an open-app entry through AppOpenTracker and forwards
 * to another screen. Three actions open UninstallActivity with an entry-type extra. One opens a
 * page through NavigationHelper with RedPocketReceivedActivity parameters, and one calls
 * openSettings. Each path ends by finishing this activity, so it does not stay in the back stack
 * after forwarding.
 */
package com.syvetor.step.shortcut;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.wallpager.activity.RedPocketReceivedActivity;

import unnamed.AppOpenTracker;
import unnamed.NavigationHelper;
import unnamed.StringDecoder;

public class ShortcutPolytechnicActivity extends BaseActivity {

    /**
     * Compared with the incoming intent's action, so shortcuts must be built with exactly these
     * values to be routed.
     */
    public static final String ACTION_CLICK_SHORTCUT_UNINSTALL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_DELETE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_REMOVE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_REDPACK = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_WITHDRAW = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String SHORTCUT_EXTRA = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String SHORTCUT_EXTRA_FIRST_IN = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Public mutable flags left for other code to read after the forward. This class sets them but
     * never resets them, so a value lasts for the process until changed elsewhere.
     */
    public static boolean isNeedLaunchAdPage = false;
    public static boolean isNoNeedSplashScreenA2 = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An activity started without an intent closes at once, with no tracking or navigation.
        if (null == intent) {
            finish();
            return;
        }
        String action = intent.getAction();
        // Calling equals on the constant copes with a null action, which skips every branch and
        // falls to the else.
        if (ACTION_CLICK_SHORTCUT_UNINSTALL.equals(action)) {
            isNeedLaunchAdPage = false;
            String type = StringDecoder.decode(new byte[]{}, new byte[]{});
            String entrance = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppOpenTracker.setOpenAppEntry(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // The uninstall, delete and remove branches run the same steps. Each clears the
            // ad-page flag, records the entry and opens UninstallActivity with an entry-type
            // extra.
            Intent target = new Intent(this, UninstallActivity.class);
            target.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            startActivity(target);
        } else if (ACTION_CLICK_SHORTCUT_DELETE.equals(action)) {
            isNeedLaunchAdPage = false;
            String type = StringDecoder.decode(new byte[]{}, new byte[]{});
            String entrance = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppOpenTracker.setOpenAppEntry(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            Intent target = new Intent(this, UninstallActivity.class);
            target.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            startActivity(target);
        } else if (ACTION_CLICK_SHORTCUT_REMOVE.equals(action)) {
            isNeedLaunchAdPage = false;
            String type = StringDecoder.decode(new byte[]{}, new byte[]{});
            String entrance = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppOpenTracker.setOpenAppEntry(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            Intent target = new Intent(this, UninstallActivity.class);
            target.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            startActivity(target);
        } else if (ACTION_CLICK_SHORTCUT_REDPACK.equals(action)) {
            isNeedLaunchAdPage = false;
            String type = StringDecoder.decode(new byte[]{}, new byte[]{});
            String entrance = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppOpenTracker.setOpenAppEntry(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // This branch navigates by route through NavigationHelper rather than an explicit
            // intent, passing the parameters that RedPocketReceivedActivity supplies.
            NavigationHelper.INSTANCE.openWithParams(StringDecoder.decode(new byte[]{},
                    new byte[]{}), RedPocketReceivedActivity.Companion.getParams());
        } else if (ACTION_CLICK_SHORTCUT_WITHDRAW.equals(action)) {
            // This is the one branch that asks for the ad page, and the one branch that sets the
            // splash flag.
            isNeedLaunchAdPage = true;
            isNoNeedSplashScreenA2 = true;
            String type = StringDecoder.decode(new byte[]{}, new byte[]{});
            String entrance = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppOpenTracker.setOpenAppEntry(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            NavigationHelper.INSTANCE.openSettings();
        } else {
            // Any other action opens no screen; the method goes straight on to finish.
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{})
                    + getIntent();
        }
        // Reached from every branch, so the activity always closes after forwarding.
        finish();
    }

}
