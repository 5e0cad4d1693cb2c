/*
 * Provider for the 4x1 recharge widget. It keeps the base lifecycle handling and reports TYPE_4X1
 * so the base builds RechargeRemoteWidget4x1 views. It also adds a refresh path for custom
 * broadcasts.
 */
package com.syvetor.step.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import unnamed.AppHelper;
import unnamed.StringDecoder;

/**
 * 桌面组件进行充值
 */
public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {

    /**
     * These are decoded once when the class loads and are public for other senders; onReceive
     * itself matches only WIDGET_ACTION and a category decoded inline.
     */
    public static final String ACTION_UPDATE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String CATEGORY_UPDATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CATEGORY_REFRESH = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Prefixed with the app's package name, so the action is specific to this installation's
     * package.
     */
    public static final String WIDGET_ACTION = AppHelper.getApp().getPackageName() + StringDecoder.decode(new byte[]{},
            new byte[]{});

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Super runs first, so standard widget broadcasts still reach onUpdate and the other
        // callbacks before the custom checks.
        super.onReceive(context, intent);
        if (intent != null) {
            String action = intent.getAction();
            // Either the package-scoped action or the matching category triggers the same full
            // refresh; any other intent gets only the base handling.
            if (WIDGET_ACTION.equals(action)) {
                refreshWidget(context);
            } else if (intent.hasCategory(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                refreshWidget(context);
            }
        }
    }


    @Override
    public int getWidgetType() {
        return TYPE_4X1;
    }

    /**
     * Rebuilds the views and updates every instance of this provider through the base helper,
     * regardless of the ids in any broadcast.
     */
    public static void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, RechargeAppWidgetProvider4x1.class);
        BaseWidgetRemoteViews remoteViewsSmall = new RechargeRemoteWidget4x1(context);
        BaseAppWidgetProvider.updateWidget(appWidgetManager, thisWidget, remoteViewsSmall);
    }
}
