/*
 * Tells the user that locating failed, picks one of two messages depending on whether the location
 * provider is enabled, and offers a retry button. Back presses and outside touches cannot dismiss
 * the dialog. Tapping retry calls onRetry when a callback was given and then closes the dialog.
 * The provider check is static, so other code can call it without a dialog.
 */
package com.syvetor.step.location.dialog;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.StringDecoder;

public class WeatherLocateFailureDialog extends AnimationDialog {

    private TextView contentTv;
    private TextView touchRetryTv;
    private LocateFailureCallback locateFailureCallback;
    /**
     * Kept so that setContent can query location services when init builds the views.
     */
    private Context mContext;

    public WeatherLocateFailureDialog(@NonNull Context context, LocateFailureCallback locateFailureCallback) {
        super(context);

        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.locateFailureCallback = locateFailureCallback;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.weather_locate_failure_dialog;
    }

    @Override
    public void init() {
        initView();

    }

    private void initView() {
        contentTv = findViewById(R.id.content_tv);
        touchRetryTv = findViewById(R.id.touch_retry_tv);
        // The retry handler reads the callback through its getter and dismisses even when the
        // callback is null.
        if (touchRetryTv != null) {
            touchRetryTv.setOnClickListener(v -> {
                if (getLocateFailureCallback() != null) {
                    getLocateFailureCallback().onRetry();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        setContent();
    }

    /**
     * 判断定位服务是否开启
     *
     * @param context
     * @return true 已开启, false 未开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // Gets the system service named by a decoded string, casts it to LocationManager, and asks
        // whether the provider named by a second decoded string is enabled. The boolean goes back
        // unchanged.
        LocationManager lm = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean enabled = lm.isProviderEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (enabled) {
            return true;
        }
        return false;
    }

    private void setContent(){
        // Runs during init, so the message reflects the provider state at that moment and does not
        // update if the state changes later.
        if(isLocServiceEnable(mContext)){
            contentTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }else{
            contentTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    public LocateFailureCallback getLocateFailureCallback() {
        return locateFailureCallback;
    }

    public interface LocateFailureCallback {
        void onRetry();
    }


}
