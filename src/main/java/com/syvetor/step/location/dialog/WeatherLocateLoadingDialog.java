package com.syvetor.step.location.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;

/** Shown while WeatherLocator locates the user; shows the place found once located. */
public class WeatherLocateLoadingDialog extends AnimationDialog {

    private TextView locateTv;
    private String locatedName;

    public WeatherLocateLoadingDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.weather_locate_loading_dialog;
    }

    @Override
    public void init() {
        locateTv = findViewById(R.id.locate_tv);
        if (locatedName != null) {
            locateTv.setText(locatedName);
        }
    }

    /** The user is located at cityName. */
    public void locateSuccess(String cityName) {
        locatedName = cityName;
        if (locateTv != null) {
            locateTv.setText(cityName);
        }
    }
}
