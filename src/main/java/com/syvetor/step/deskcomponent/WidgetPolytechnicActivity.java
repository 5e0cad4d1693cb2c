/*
 * Acts as a pass-through activity for the widget's PendingIntents. onCreate compares the intent
 * action against BaseAppWidgetProvider.packagePrefix and four decoded action strings, runs the
 * matching step, and then calls finish so no screen is left open. Some branches record launch
 * state with setSensorsState, store a JSON payload in the PushInfoHolder singleton and launch the
 * app, or hand off to another installed package. One branch also sets the AppPrefsCache flag and
 * refreshes the widget, so the content view hides its wechat_received_rl row.
 */
package com.syvetor.step.deskcomponent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.base.activity.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppOpenTracker;
import unnamed.AppPrefsCache;
import unnamed.AppUtils2;
import unnamed.DeskComponentAddedEvent;
import unnamed.PushInfoHolder;
import unnamed.SensorsEventReporter;
import unnamed.StringDecoder;

public class WidgetPolytechnicActivity extends BaseActivity {

    /**
     * Builds a one-entry JSON object and stores its text in PushInfoHolder. If put throws, only
     * the stack trace is printed and the empty object's text is stored.
     */
    private void goToBigWheel() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushInfoHolder.getInstance().setPushInfo(jsonObject.toString());
    }

    /**
     * Same flow as goToBigWheel, with its own key and value pair.
     */
    private void goToGetRedPocket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushInfoHolder.getInstance().setPushInfo(jsonObject.toString());
    }

    /**
     * Checks that a package is installed; if it is not, shows a long toast and returns. Otherwise
     * it fetches that package's launch intent, adds a boolean extra set to true, and starts it.
     */
    private final void goToScanPage() {
        if (!AppUtils.isAppInstalled(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (launchIntentForPackage != null) {
            launchIntentForPackage.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        }
        startActivity(launchIntentForPackage);
    }

    private final void gotoZfbScanPage() {
        if (!AppUtils.isAppInstalled(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})));
        startActivity(intent);
    }

    /**
     * Records how the app was opened: it sets the entry tag in AppOpenTracker and decides whether
     * this launch counts as a cold start.
     */
    private void setSensorsState() {
        List<Activity> activityList = ActivityUtils.getActivityList();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}) + activityList == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            activityList.size();
        }
        AppOpenTracker.setOpenAppEntry(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // cold start when no other activity of the app is alive
        boolean coldStart = false;
        // A launch counts as cold when the activity list is null or empty, or when it holds
        // exactly one activity that is this one. For example, a list of just this activity gives
        // true, a single other activity gives false, and two or more entries always give false.
        if ((activityList == null || activityList.size() < 2)
                && (activityList == null || activityList.size() != 1 || activityList.get(0) == this)) {
            coldStart = true;
        }
        AppOpenTracker.setColdStartUp(coldStart);
        if (coldStart) {
            // Only cold starts are marked as launched by the desk component.
            SensorsEventReporter.setLaunchByDeskComponent(true);
        }
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (BaseAppWidgetProvider.packagePrefix.equals(action)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Posts DeskComponentAddedEvent on the default EventBus so that its subscribers
                // learn a component was added.
                EventBus.getDefault().post(new DeskComponentAddedEvent());
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                setSensorsState();
                // The flag is set before the refresh, so the refreshed widget reads isFlagC() as
                // true and hides wechat_received_rl. Reversing the two calls would draw the row
                // once more.
                AppPrefsCache.setFlagC();
                RechargeAppWidgetProvider4x1.refreshWidget(AppHelper.getApp());
                AppUtils2.launchApp(AppHelper.getApp(), AppUtils.getAppPackageName());
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // This branch skips setSensorsState and the app launch, and only hands off to
                // another package.
                goToScanPage();
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                setSensorsState();
                // The payload is stored in PushInfoHolder before launchApp is called.
                goToBigWheel();
                AppUtils2.launchApp(AppHelper.getApp(), AppUtils.getAppPackageName());
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                setSensorsState();
                goToGetRedPocket();
                AppUtils2.launchApp(AppHelper.getApp(), AppUtils.getAppPackageName());
            }
        }
        // Runs for every action, matched or not, and also for a null intent, so this activity
        // never stays on screen.
        finish();
    }
}
