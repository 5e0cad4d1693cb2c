package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac;

import unnamed.ActivityNavigator;

/**
 * Debug group showing the app's and the device's information; tapping a row copies its value.
 */
public class InformationDisplay {

    public static DebugModel create(Activity activity) {
        return DebugModel.newDebugModel(activity, "Information")
                .appendItem(infoItem("Package", AppUtils.getAppPackageName()))
                .appendItem(infoItem("Version", AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")"))
                .appendItem(infoItem("Android ID", DeviceUtils.getAndroidID()))
                .appendItem(infoItem("Device", Build.MANUFACTURER + " " + Build.MODEL))
                .appendItem(infoItem("Android", Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"));
    }

    public static DebugModel createDebugModel(Activity activity) {
        return create(activity);
    }

    private static DebugModelItem infoItem(String label, String value) {
        return new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(label + ": " + value) {
            @Override
            public void onClick(Context context) {
                ClipboardUtils.copyText(value);
                ActivityNavigator.showMessage(context, value);
            }
        });
    }
}
