package com.syvetor.step.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.syvetor.step.location.dialog.WeatherLocateLoadingDialog;
import com.syvetor.step.permission.LocationPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.AddressCallback;
import unnamed.WeatherLocator;

@RunWith(RobolectricTestRunner.class)
public class LocationCenterTest {

    static class Recorder implements AddressCallback {
        AddressBean address;
        Integer failure;

        @Override
        public void onSuccess(AddressBean addressBean) {
            address = addressBean;
        }

        @Override
        public void onFailure(int failure) {
            this.failure = failure;
        }
    }

    private Dialog requestLocation(Recorder recorder) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app sets the AMap client up first (LocationCenter.stopLocation runs WeatherLocator.init)
        LocationCenter.Companion.getInstance().stopLocation();
        LocationCenter.Companion.getInstance().requestLocation(activity, false, true, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), started.getComponent().getClassName());
        // the permission is granted: WeatherLocator locates through AMap under its loading dialog
        Robolectric.buildActivity(LocationPermissionActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WeatherLocateLoadingDialog);
        return dialog;
    }

    @Test
    public void requestLocationLocatesUnderTheLoadingDialogAndClosesItWhenAMapFails() {
        Recorder recorder = new Recorder();
        Dialog dialog = requestLocation(recorder);

        shadowOf(Looper.getMainLooper()).idle();

        // the AMap client reported its failure
        assertFalse(dialog.isShowing());
        assertNull(recorder.address);
    }

    @Test
    public void aLocationFoundIsHandedBackAsAnAddress() {
        Recorder recorder = new Recorder();
        requestLocation(recorder);
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(31.2);
        location.setLongitude(121.5);

        WeatherLocator.getInstance().handleResult(true, location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(AddressBean.TYPE_LOCATION, recorder.address.type);
        assertEquals(31.2, recorder.address.latitude, 0.0);
        assertEquals(121.5, recorder.address.longitude, 0.0);
    }

    @Test
    public void locatingWithoutDialogsReportsTheFailure() {
        boolean[] failed = {false};
        WeatherLocator locator = WeatherLocator.getInstance();
        locator.init();
        locator.locateWithCallback(RuntimeEnvironment.getApplication(), false, false,
                new WeatherLocator.LocateCallback() {
                    @Override
                    public void onSuccess(AMapLocation location) {
                    }

                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }
                });

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed[0]);
    }
}
