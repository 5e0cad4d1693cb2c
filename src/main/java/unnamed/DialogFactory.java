package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.yao.guang.R;

/**
 * SafeDialog 在页面上另起的对话框：同样式下只含一个进度圈，不可点外部关闭
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static Dialog create(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.SSdkCustomDialog);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
