/*
 * Shows a permission tip screen 500 ms after showTip is called, using a Handler on the main
 * looper. Each showTip first cancels any pending tip. cancelTip also posts a sticky
 * PermissionTipEvent, even when nothing was pending.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yao.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionTipManager {

    /**
     * The single message code shared by scheduling, removal and handling.
     */
    private final int TIP_MESSAGE_WHAT = 1;
    private String tipContent;
    /**
     * 延迟500ms显示打开权限的提示
     */
    private Handler handler;

    //建立一个Handler,用来更新UI
    public PermissionTipManager() {
        handler = new TipHandler(Looper.getMainLooper());
    }

    public void showTip(String tipContent) {
        // Calling cancelTip first leaves at most one tip pending, so repeated calls within 500 ms
        // show only the last one.
        cancelTip();
        this.tipContent = tipContent;
        Message message = handler.obtainMessage(TIP_MESSAGE_WHAT);
        // tipContent is read when the message is handled, so it shows the latest value set.
        handler.sendMessageDelayed(message, 500);
    }

    public void cancelTip() {
        handler.removeMessages(TIP_MESSAGE_WHAT);
        // A sticky post lets subscribers that register later still receive it.
        EventBus.getDefault().postSticky(new PermissionTipActivity.PermissionTipEvent());
    }

    public class TipHandler extends Handler {
        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIP_MESSAGE_WHAT) {
                Context context = AdSdk.getApplication();
                Intent intent = new Intent();
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), tipContent);
                context.startActivity(intent);
            }
        }
    }

}
