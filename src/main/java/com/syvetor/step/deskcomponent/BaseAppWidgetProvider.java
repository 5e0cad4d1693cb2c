/*
 * Shared home-screen widget logic in which each lifecycle callback first defers to
 * AppWidgetProvider and builds a message string prefixed according to getWidgetType. Enable and
 * disable both bump a show counter in AppPrefsCache and store whether a widget is still pinned,
 * and enable also asks ComponentDisabler to act. Updates build the RemoteViews for the subclass's
 * type and ask them to fetchStatus. The views reach AppWidgetManager only when that callback
 * reports true. Static helpers let other code refresh the 4x1 recharge widget without a provider
 * instance.
 */
package com.syvetor.step.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AppHelper;
import unnamed.AppPrefsCache;
import unnamed.ComponentDisabler;
import unnamed.ResultCallback3;
import unnamed.StringDecoder;
import unnamed.WidgetPinHelper;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * Not final, so reassigning it changes the tag for every provider at once.
     */
    public static String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * The only type that getPrefix and createRemoteViews recognise; any other value gives an empty
     * prefix and no views.
     */
    public static final int TYPE_4X1 = 1;
    /**
     * Both are built once when the class loads from the application's package name, so
     * AppHelper.getApp must already return the app by then.
     */
    public static final String packagePrefix = AppHelper.getApp().getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String packageSuffix = AppHelper.getApp().getPackageName() + StringDecoder.decode(new byte[]{},
            new byte[]{});

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{},
                new byte[]{});
        int widgetType = getWidgetType();
        AppPrefsCache.incrementShowCount();
        WidgetPinHelper helper = WidgetPinHelper.INSTANCE;
        // The cached flag is refreshed from whatever WidgetPinHelper reports after this provider's
        // last instance went away.
        AppPrefsCache.setHasDeskComponent(helper.isWidgetAdded(AppHelper.getApp()));
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{},
                new byte[]{});
        int widgetType = getWidgetType();
        AppPrefsCache.incrementShowCount();
        WidgetPinHelper helper = WidgetPinHelper.INSTANCE;
        AppPrefsCache.setHasDeskComponent(helper.isWidgetAdded(AppHelper.getApp()));
        // Called only on enable and after the cache writes above; what counts as eligible is
        // decided inside ComponentDisabler.
        ComponentDisabler disabler = ComponentDisabler.INSTANCE;
        disabler.disableIfEligible();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first keeps AppWidgetProvider's dispatch of widget broadcasts to onUpdate,
        // onDeleted and the other callbacks.
        super.onReceive(context, intent);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        String prefix = getPrefix();
        String msg = prefix + StringDecoder.decode(new byte[]{},
                new byte[]{});
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Subclasses return one of the TYPE_ constants; the annotation only has source retention and
     * lists no values, so nothing checks the result.
     */
    @AppWidgetType
    public abstract int getWidgetType();

    /**
     * TYPE_4X1 yields its own decoded label and any other type yields an empty string; for
     * example, a subclass returning 2 gets "".
     */
    private String getPrefix() {
        int widgetType = getWidgetType();
        switch (widgetType) {
            case TYPE_4X1:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            default:
                return "";
        }
    }

    /**
     * If createRemoteViews returns null for an unknown type, nothing happens. Otherwise the update
     * is asynchronous: the callback applies the same views to each given id in order only when
     * result is true, so false leaves the widgets unchanged.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        BaseWidgetRemoteViews rv = createRemoteViews(context);
        if (rv != null) {
            rv.fetchStatus(new ResultCallback3<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    String tag = logTag;
                    String msg = getProviderPrefix(BaseAppWidgetProvider.this)
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
                    if (result) {
                        for (int appWidgetId : appWidgetIds) {
                            String widgetTag = logTag;
                            String widgetMsg = getProviderPrefix(BaseAppWidgetProvider.this)
                                    + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + appWidgetId;
                            appWidgetManager.updateAppWidget(appWidgetId, rv);
                        }
                    }
                }
            });

        }
    }

    /**
     * Only TYPE_4X1 has concrete views, so any other type returns null and updateWidgets stops
     * early.
     */
    private BaseWidgetRemoteViews createRemoteViews(Context context) {
        BaseWidgetRemoteViews rv = null;
        int widgetType = getWidgetType();
        switch (widgetType) {
            case TYPE_4X1:
                rv = new RechargeRemoteWidget4x1(context);
                break;
        }

        return rv;
    }

    /**
     * Static bridge that lets the anonymous callback and other callers reach the private
     * getPrefix.
     */
    public static String getProviderPrefix(BaseAppWidgetProvider provider) {
        return provider.getPrefix();
    }

    /**
     * Updates every instance of the provider named by thisWidget, not specific ids, once
     * fetchStatus reports true; a null manager, component or views skips the fetch entirely.
     */
    public static void updateWidget(AppWidgetManager appWidgetManager,
                                    ComponentName thisWidget, BaseWidgetRemoteViews rv) {
        if (appWidgetManager != null && thisWidget != null && rv != null) {
            rv.fetchStatus(new ResultCallback3<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {
                        appWidgetManager.updateAppWidget(thisWidget, rv);
                    }
                }
            });
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Refreshes all 4x1 recharge widgets from any context, building fresh views on each call.
     */
    public static void updateRechargeWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidgetSmall = new ComponentName(context,
                RechargeAppWidgetProvider4x1.class);
        BaseWidgetRemoteViews remoteViewsSmall = new RechargeRemoteWidget4x1(context);
        BaseAppWidgetProvider.updateWidget(appWidgetManager, thisWidgetSmall, remoteViewsSmall);
    }

    /**
     * Discarded after compilation and declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppWidgetType {
    }
}
