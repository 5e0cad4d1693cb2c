/*
 * Asks the user a second time for a location permission, in a dialog that back presses and outside
 * touches cannot dismiss, and reports the choice through AgainPermissionCallback. init builds it
 * in three steps: initView finds the views and sets their texts, initTypeStyle colors part of the
 * title and fills the icon, reason and hint, and initListener wires the two buttons. The later
 * steps depend on the fields that initView sets. needGlide is fixed at construction and decides
 * the open-button text, whether the hint line shows, and whether tapping open closes the dialog.
 */
package com.syvetor.step.location.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.StringDecoder;

public class WeatherAgainPermissionDialog extends AnimationDialog {

    private TextView openTv;
    private TextView cancelTv;
    private SpannableString titleSpannableStr;
    private TextView titleTv;
    private TextView permissionContentTv;
    private TextView permissionReasonTv;

    private ImageView permissionIconIv;
    private TextView permissionGlideTv;
    /**
     * Final, and read by all three init steps and by the open click handler, so its effect cannot
     * change after construction.
     */
    private final boolean needGlide;

    /**
     * May be null. Both click handlers check it before calling, and setAgainPermissionCallback can
     * replace it after construction.
     */
    private AgainPermissionCallback mAgainPermissionCallback;

    public WeatherAgainPermissionDialog(@NonNull Context context, boolean needGlide, AgainPermissionCallback againPermissionCallback) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.needGlide = needGlide;
        this.mAgainPermissionCallback = againPermissionCallback;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.weather_again_permission_dialog;
    }

    @Override
    public void init() {
        initView();
        initTypeStyle();
        initListener();
    }

    private void initView() {
        openTv = findViewById(R.id.open_tv);
        openTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        cancelTv = findViewById(R.id.cancel_tv);
        cancelTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        titleTv = findViewById(R.id.permission_title_tv);
        titleTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        permissionContentTv = findViewById(R.id.permission_content_tv);
        permissionContentTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        permissionIconIv = findViewById(R.id.permission_icon_iv);
        permissionReasonTv = findViewById(R.id.permission_reason_tv);
        permissionGlideTv = findViewById(R.id.permission_glide_tv);


        // Overwrites the open-button text set at the top of initView, so this branch decides what
        // the button finally shows.
        if (needGlide) {
            openTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            openTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    private void initTypeStyle() {
        // setSpan below colors characters 2 through 5, because end index 6 is exclusive. The
        // decoded title must be at least 6 characters long or setSpan throws, and Color.parseColor
        // throws IllegalArgumentException if the decoded color text is not a valid color.
        titleSpannableStr = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        permissionIconIv.setImageResource(R.drawable.weather_location_blue);
        permissionReasonTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (titleTv != null) {
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after index 5 would also take the
            // color, while text inserted at index 2 would not.
            titleSpannableStr.setSpan(span2, 2, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleTv.setText(titleSpannableStr);
        }

        if (needGlide) {
            String glideText = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The decoded pattern is filled with the app name first and glideText second, and only
            // then is the hint line made visible.
            permissionGlideTv.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), permissionGlideTv.getResources().getString(R.string.app_name), glideText));
            permissionGlideTv.setVisibility(View.VISIBLE);
        } else {
            permissionGlideTv.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        if (openTv != null) {
            openTv.setOnClickListener(v -> {
                if (mAgainPermissionCallback != null) mAgainPermissionCallback.onOpen();
                // When needGlide is set, the dialog stays open after onOpen and the caller must
                // dismiss it. Otherwise it closes after the callback has run.
                if (!needGlide) dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (cancelTv != null) {
            cancelTv.setOnClickListener(v -> {
                // Cancel closes the dialog whatever needGlide is, and only after onCancel has run.
                if (mAgainPermissionCallback != null) mAgainPermissionCallback.onCancel();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void setAgainPermissionCallback(AgainPermissionCallback againPermissionCallback) {
        this.mAgainPermissionCallback = againPermissionCallback;
    }

    public interface AgainPermissionCallback {
        void onOpen();
        void onCancel();
    }

}
