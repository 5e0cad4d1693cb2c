/*
 * Wraps a Dialog around a layout inflated at construction, so callers can fill getContentView
 * before show. show and dismiss swallow exceptions, and a flag records whether the dialog has been
 * stopped.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvetor.basis.R;

public class CustomDialog extends Dialog {
    public View contentView;
    private int layoutId;
    private boolean stopped;

    public CustomDialog(Activity context, int customLayoutId) {
        this(context, R.style.customDialog, customLayoutId);
    }

    public CustomDialog(Activity context, int theme, int customLayoutId) {
        super(context, theme);
        layoutId = customLayoutId;
        // Inflating with no parent means the layout root's layout_ attributes are not applied
        // here.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is ignored.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            // A failure to show is logged only in debug builds and is otherwise dropped silently.
            if (DebugConfig.isDebug()) {
                AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            }
        }
    }

    @Override
    public void onStop() {
        // The flag stays set; nothing here clears it on a later show.
        stopped = true;
        super.onStop();
    }

    public boolean isStopped() {
        return stopped;
    }

    public View getContentView() {
        return contentView;
    }
}
