package com.yao.guang.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Makes edit rows: a title, a box holding the setting's value, and a button that hands the typed text to the setting.
 */
public class DebugModelItemEditFac {

    public DebugModelItem create(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEdit(setting);
    }

    public static DebugModelItem newItem(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEdit(setting);
    }

    public static class DebugModelItemEdit extends DebugModelItem {

        /** An edit's title, its starting value, and what a new value does (false: the value is refused). */
        public interface ISettingEdit {
            String defaultValue();

            boolean onChangeValue(Context context, String content);

            String showTitle();
        }

        public abstract static class ISettingEditAdapter implements ISettingEdit {
            @Override
            public String defaultValue() {
                return "";
            }

            @Override
            public String showTitle() {
                return "";
            }
        }

        /** An edit whose value, title, hint and button text are given up front. */
        public abstract static class JumpTestISettingEdit extends ISettingEditAdapter {
            private final String defaultValue;
            private final String title;
            private final String hint;
            private final String buttonText;

            public JumpTestISettingEdit(String defaultValue, String title, String hint, String buttonText) {
                this.defaultValue = defaultValue;
                this.title = title;
                this.hint = hint;
                this.buttonText = buttonText;
            }

            @Override
            public String defaultValue() {
                return defaultValue;
            }

            @Override
            public String showTitle() {
                return title;
            }

            public String hint() {
                return hint;
            }

            public String buttonText() {
                return buttonText;
            }
        }

        private final ISettingEdit setting;
        private String value;

        public DebugModelItemEdit(ISettingEdit setting) {
            this.setting = setting;
            this.value = setting.defaultValue();
        }

        @Override
        public String getTitle() {
            return setting.showTitle();
        }

        /** The value last accepted by the setting. */
        public String getValue() {
            return value;
        }

        /** Hands the typed text to the setting; keeps it only when the setting accepts it. */
        public boolean submit(Context context, String content) {
            boolean accepted = setting.onChangeValue(context, content);
            if (accepted) {
                value = content;
            }
            return accepted;
        }

        @Override
        public View createView(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(getTitle());
            row.addView(titleView);
            EditText editText = new EditText(context);
            editText.setText(value);
            Button button = new Button(context);
            button.setText(android.R.string.ok);
            if (setting instanceof JumpTestISettingEdit) {
                JumpTestISettingEdit edit = (JumpTestISettingEdit) setting;
                editText.setHint(edit.hint());
                if (edit.buttonText() != null && !edit.buttonText().isEmpty()) {
                    button.setText(edit.buttonText());
                }
            }
            button.setOnClickListener(v -> {
                if (!submit(v.getContext(), editText.getText().toString())) {
                    editText.setText(value);
                }
            });
            row.addView(editText);
            row.addView(button);
            return row;
        }
    }
}
