/*
 * Dialog subclass that catches and logs exceptions thrown by show and dismiss, tracks whether it
 * is stopped, and can inflate a layout resource when created. It also manages a second dialog from
 * DialogFactory, which showDialog creates on first use and shows only while this dialog is not
 * stopped.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class SafeDialog extends Dialog{
    public Dialog dialog;
    public Activity activity;
    public View contentView;
    private boolean stopped;
    /**
     * Zero means no layout is inflated in onCreate; only positive ids are used.
     */
    private int layoutResId; 
    private static final String logTag;

    public boolean isStopped() {
        return this.stopped;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLogger.logThrowable(logTag, e);
        }
    }
    
    /**
     * Acts only on the secondary dialog, not on this one.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
    
    public Dialog createDialog() {
        return DialogFactory.create(this.activity);
    }
    
    public boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
    
    public View getContentView() {
        return this.contentView;
    }
    
    /**
     * Does nothing after onStop until onStart runs again. It creates the secondary dialog lazily
     * and skips show when that dialog is already visible, so repeated calls show it only once.
     */
    public void showDialog() {
        if (this.stopped) {
            return;
        }
        if (this.dialog == null) {
            this.dialog = this.createDialog();
        }
        if (!this.isDialogShowing()) {
            this.dialog.show();
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.layoutResId > 0) {
            this.contentView = LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null);
            this.setContentView(this.contentView);
        }
    }
    
    @Override
    public void onStart() {
        this.stopped = false;
        super.onStart();
    }
    
    @Override
    public void onStop() {
        // Blocks showDialog until the next onStart.
        this.stopped = true;
        super.onStop();
    }
    
    @Override
    public void setContentView(@NonNull final View view) {
        super.setContentView(view);
        // Records the view so getContentView also reflects views set from outside; the call in
        // onCreate passes through here too.
        this.contentView = view;
    }
    
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            AppLogger.logDebug(logTag, e.getMessage());
        }
    }
    
    public SafeDialog(final Context context) {
        this(context, R.style.SSdkCustomDialog, 0);
    }
    
    public SafeDialog(final Context context, final int layoutResId) {
        this(context, R.style.SSdkCustomDialog, layoutResId);
    }
    
    public SafeDialog(final Context context, final int themeResId, final int layoutResId) {
        super(context, themeResId);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity)context;
        this.layoutResId = layoutResId;
    }
    
    static {
        logTag = StringDecoder.decode(new byte[0], new byte[0]);
    }
}
