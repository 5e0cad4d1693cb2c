package com.yao.guang.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

/**
 * Makes switch rows: the switch starts at the setting's value and hands each change to it.
 */
public class DebugModelItemSwitchFac {

    public DebugModelItem create(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch(setting);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {

        /** A switch's title, its current value, whether it may be changed, and what a change does. */
        public interface ISettingSwitch {
            boolean defaultValue();

            void onChangeValue(Context context, boolean value);

            String showTitle();

            boolean canClick();
        }

        private final ISettingSwitch setting;

        public DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
        }

        @Override
        public String getTitle() {
            return setting.showTitle();
        }

        /** Hands a new value to the setting, when it may be changed. */
        public void change(Context context, boolean value) {
            if (setting.canClick()) {
                setting.onChangeValue(context, value);
            }
        }

        @Override
        public View createView(Context context) {
            Switch view = new Switch(context);
            view.setText(getTitle());
            view.setChecked(setting.defaultValue());
            view.setEnabled(setting.canClick());
            view.setOnCheckedChangeListener((buttonView, isChecked) -> change(buttonView.getContext(), isChecked));
            return view;
        }
    }
}
