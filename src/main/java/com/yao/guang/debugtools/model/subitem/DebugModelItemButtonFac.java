package com.yao.guang.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Makes button rows: tapping the button runs the setting's action.
 */
public class DebugModelItemButtonFac {

    public DebugModelItem create(MISettingButton setting) {
        return new DebugModelItemButton(setting);
    }

    /** A button's title and what it does. */
    public abstract static class MISettingButton {
        private final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public String showTitle() {
            return title;
        }

        public abstract void onClick(Context context);
    }

    public static class DebugModelItemButton extends DebugModelItem {
        private final MISettingButton setting;

        public DebugModelItemButton(MISettingButton setting) {
            this.setting = setting;
        }

        @Override
        public String getTitle() {
            return setting.showTitle();
        }

        /** What a tap on the row does. */
        public void click(Context context) {
            setting.onClick(context);
        }

        @Override
        public View createView(Context context) {
            Button button = new Button(context);
            button.setText(getTitle());
            button.setOnClickListener(v -> click(v.getContext()));
            return button;
        }
    }
}
