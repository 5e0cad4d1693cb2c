/*
 * Renders the 4x1 recharge desk component. A FrameLayout inflates the shared layout for in-app
 * display, and a static refresher updates the same layout ids on a RemoteViews instance, such as
 * the one RechargeRemoteWidget4x1 passes through fetchStatus. The refresher hides or shows the
 * wechat_received_rl row according to AppPrefsCache.isFlagC(), fills eight text views, and then
 * reports true to an optional callback.
 */
package com.syvetor.step.deskcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.step.R;

import unnamed.AppPrefsCache;
import unnamed.ResultCallback3;
import unnamed.StringDecoder;

public class RechargeRemoteContentView4x1 extends FrameLayout {

    public RechargeRemoteContentView4x1(@NonNull Context context) {
        this(context, null);
    }

    public RechargeRemoteContentView4x1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeRemoteContentView4x1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this frame gives the view tree the same ids that the RemoteViews side
        // targets, because both use recharge_component_view_4x1.
        inflate(context, R.layout.recharge_component_view_4x1, this);

        refreshRemoteViews(this, null);
    }

    /**
     * Accepts either a RemoteViews or a View. Any other type, including null, returns at once
     * without calling the callback, so a caller waiting on it gets no result. Only the RemoteViews
     * branch changes content.
     */
    public static void refreshRemoteViews(final Object object,
            final ResultCallback3<Boolean> commonRunnable) {
        final boolean isSuos = AppPrefsCache.isFlagC();
        RemoteViews rv = null;
        View view = null;
        if (object instanceof RemoteViews) {
            rv = (RemoteViews) object;
        } else if (object instanceof View) {
            view = (View) object;
        } else {
            return;
        }

        if (rv != null) {
            // Once WidgetPolytechnicActivity has set the flag, the row stays hidden on every later
            // refresh.
            if (isSuos) {
                rv.setViewVisibility(R.id.wechat_received_rl, GONE);
            } else {
                rv.setViewVisibility(R.id.wechat_received_rl, VISIBLE);
            }
            rv.setTextViewText(R.id.wechat_scan_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.big_wheel_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.get_red_pocket_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.wechat_pay_text_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.received_today_text_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.today_income_num_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.today_income_unit_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(R.id.withdraw_right_now_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // The callback fires with true whenever a RemoteViews or View was passed; no path here
        // reports false.
        if (null != commonRunnable) {
            commonRunnable.onResult(true);
        }
    }
}
