/*
 * Builds the RemoteViews for the 4x1 recharge widget and binds four clickable areas to
 * WidgetPolytechnicActivity, each with its own action string and request code 1 to 4. Content
 * refresh is delegated to RechargeRemoteContentView4x1.refreshRemoteViews, which writes into this
 * same RemoteViews instance. Each click lands in the activity's onCreate, which dispatches on the
 * intent action and then finishes.
 */
package com.syvetor.step.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.step.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import unnamed.ResultCallback3;
import unnamed.StringDecoder;

public class RechargeRemoteWidget4x1 extends BaseWidgetRemoteViews {

    public RechargeRemoteWidget4x1(Context context) {
        // The layout must match the one inflated by RechargeRemoteContentView4x1, since
        // refreshRemoteViews addresses these same view ids.
        super(context.getPackageName(), R.layout.recharge_component_view_4x1);
        {
            Intent intent = new Intent();
            intent.setClass(context, WidgetPolytechnicActivity.class);
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The hook calls before and after PendingIntent.getActivity let PushAutoTrackHelper
            // record the intent and the resulting PendingIntent. Keep them paired around the real
            // call with identical arguments.
            PushAutoTrackHelper.hookIntentGetActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Request code 1 together with the action identifies this PendingIntent. With
            // FLAG_UPDATE_CURRENT, rebuilding the widget updates the existing PendingIntent
            // instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A tap anywhere on the wechat_received_rl row sends this intent. When
            // refreshRemoteViews hides that row, this click target disappears with it.
            setOnClickPendingIntent(R.id.wechat_received_rl, pendingIntent);
        }
        {
            Intent intent2 = new Intent();
            intent2.setClass(context, WidgetPolytechnicActivity.class);
            intent2.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

            PushAutoTrackHelper.hookIntentGetActivity(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent2, context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            // Same pattern with request code 2, bound to the wechat_scan_ll area.
            setOnClickPendingIntent(R.id.wechat_scan_ll, pendingIntent2);
        }

        //大转盘
        {
            Intent intent4 = new Intent();
            intent4.setClass(context, WidgetPolytechnicActivity.class);
            intent4.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

            PushAutoTrackHelper.hookIntentGetActivity(context, 3, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent4 = PendingIntent.getActivity(context, 3, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent4, context, 3, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            // Request code 3, bound to big_wheel_ll; it is dispatched in onCreate to the branch
            // that calls goToBigWheel.
            setOnClickPendingIntent(R.id.big_wheel_ll, pendingIntent4);
        }

        //领取红包
        {
            Intent intent = new Intent();
            intent.setClass(context, WidgetPolytechnicActivity.class);
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

            PushAutoTrackHelper.hookIntentGetActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Request code 4, bound to get_red_pocket_ll; it is dispatched to the branch that
            // calls goToGetRedPocket.
            setOnClickPendingIntent(R.id.get_red_pocket_ll, pendingIntent);
        }
    }

    @Override
    public void fetchStatus(ResultCallback3<Boolean> commonRunnable) {
        // Passing this instance lets the text and visibility changes land on the RemoteViews the
        // widget host receives, and the callback then gets true.
        RechargeRemoteContentView4x1.refreshRemoteViews(this, commonRunnable);
    }
}
