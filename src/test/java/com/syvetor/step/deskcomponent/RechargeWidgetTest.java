package com.syvetor.step.deskcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvetor.step.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeskComponentAddedEvent;
import unnamed.WidgetPinHelper;

@RunWith(RobolectricTestRunner.class)
public class RechargeWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final List<DeskComponentAddedEvent> added = new ArrayList<>();

    @Subscribe
    public void onAdded(DeskComponentAddedEvent event) {
        added.add(event);
    }

    @Test
    public void theWidgetShowsItsViewsOnUpdateAndAClickOpensTheApp() {
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.recharge_component_view_4x1);
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.wechat_received_rl).getVisibility());

        view.findViewById(R.id.wechat_scan_ll).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetPolytechnicActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, click).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the click opens the app (marking the widget as used stops at AppPrefsCache's hidden store name)
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void pinningTheWidgetAddsItAndReportsTheSuccess() {
        widgets.setRequestPinAppWidgetSupported(true);
        EventBus.getDefault().register(this);
        try {
            assertTrue(WidgetPinHelper.INSTANCE.canPinWidget());

            WidgetPinHelper.INSTANCE.requestPinWidget(app, BaseAppWidgetProvider.TYPE_4X1);

            assertTrue(WidgetPinHelper.INSTANCE.isWidgetAdded(app));
            assertFalse(WidgetPinHelper.INSTANCE.canPinWidget());
            Intent success = shadowOf(app).getNextStartedActivity();
            assertEquals(BaseAppWidgetProvider.packagePrefix, success.getAction());
            Robolectric.buildActivity(WidgetPolytechnicActivity.class, success).setup();
            assertEquals(1, added.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void pinningIsNotOfferedWhereTheLauncherCannotPin() {
        widgets.setRequestPinAppWidgetSupported(false);

        assertFalse(WidgetPinHelper.INSTANCE.isPinSupported());
        assertFalse(WidgetPinHelper.INSTANCE.canPinWidget());
    }
}
