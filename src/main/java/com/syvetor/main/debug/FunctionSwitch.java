package com.syvetor.main.debug;

import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import unnamed.AppHelper;
import unnamed.AppLogger;

/**
 * Debug switches of the app's functions: the log output.
 */
public class FunctionSwitch {

    public static DebugModel create() {
        return DebugModel.newDebugModel(AppHelper.getApp(), "Function switch")
                .appendItem(new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                    @Override
                    public boolean defaultValue() {
                        return AppLogger.isEnabled();
                    }

                    @Override
                    public void onChangeValue(Context context, boolean value) {
                        AppLogger.setEnabled(value);
                    }

                    @Override
                    public String showTitle() {
                        return "Log";
                    }

                    @Override
                    public boolean canClick() {
                        return true;
                    }
                }));
    }
}
