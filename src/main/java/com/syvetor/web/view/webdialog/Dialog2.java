package com.syvetor.web.view.webdialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/** A plain dialog with a text, shown over the ad (AdLoader2.showWithTip); it closes itself after its duration. */
public class Dialog2 extends Dialog {

    /** What the dialog shows and for how long (ms; negative: until dismissed). */
    public static class DialogConfig {
        public long showDuration;
        public String content;
    }

    public Dialog2(Activity activity) {
        super(activity);
    }

    public void show(DialogConfig config) {
        TextView text = new TextView(getContext());
        text.setText(config.content);
        setContentView(text);
        show();
        if (config.showDuration >= 0) {
            text.postDelayed(this::dismiss, config.showDuration);
        }
    }
}
