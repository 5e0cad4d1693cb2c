/*
 * Makes the first request for location permission, in a dialog that back presses and outside
 * touches cannot dismiss, with open and cancel buttons that report through
 * RequestPermissionCallback. init runs initView, initTypeStyle and initListener in that order,
 * because the last two use the views that initView finds. Unlike the ask-again dialog, both
 * buttons here always close the dialog, but in a different order relative to the callback.
 */
package com.syvetor.step.location.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.StringDecoder;

public class WeatherRequestPermissionDialog extends AnimationDialog {

    private TextView openTv;
    private TextView cancelTv;
    private SpannableString titleSpannableStr;
    private TextView titleTv;
    private TextView contentTv;
    private ImageView permissionIv;
    /**
     * May be null or replaced through setOpenPermissionCallback. Both handlers check it before
     * calling.
     */
    private RequestPermissionCallback openPermissionCallback;

    public WeatherRequestPermissionDialog(@NonNull Context context, RequestPermissionCallback openPermissionCallback) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.openPermissionCallback = openPermissionCallback;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.weather_request_permission_dialog;
    }

    @Override
    public void init() {
        initView();
        initTypeStyle();
        initListener();
    }

    private void initView() {
        openTv = findViewById(R.id.open_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        titleTv = findViewById(R.id.permission_title_tv);
        contentTv = findViewById(R.id.permission_content_tv);
        permissionIv = findViewById(R.id.permission_iv);
    }

    private void initTypeStyle() {
        // Uses permissionIv and contentTv without a null check, so the layout must contain both
        // ids or init throws.
        permissionIv.setImageResource(R.drawable.weather_locate_icon);
        titleSpannableStr = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        contentTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (titleTv != null) {
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            // Colors characters 3 through 6, because end index 7 is exclusive. The decoded title
            // must be at least 7 characters long or setSpan throws, and an invalid decoded color
            // makes Color.parseColor throw. EXCLUSIVE_INCLUSIVE extends the color to text inserted
            // right after index 6.
            titleSpannableStr.setSpan(span2, 3, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleTv.setText(titleSpannableStr);
        }
    }

    private void initListener() {
        if (openTv != null) {
            openTv.setOnClickListener(v -> {
                // Open calls dismiss before onOpen, so the dialog is already closing when the
                // callback runs.
                dismiss();
                if (openPermissionCallback != null) openPermissionCallback.onOpen();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (cancelTv != null) {
            cancelTv.setOnClickListener(v -> {
                // Cancel does the reverse: it runs onCancel while the dialog is still showing and
                // dismisses afterwards.
                if (openPermissionCallback != null) openPermissionCallback.onCancel();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public RequestPermissionCallback getOpenPermissionCallback() {
        return openPermissionCallback;
    }

    public void setOpenPermissionCallback(RequestPermissionCallback openPermissionCallback) {
        this.openPermissionCallback = openPermissionCallback;
    }

    public interface RequestPermissionCallback {
        void onOpen();
        void onCancel();
    }

}
