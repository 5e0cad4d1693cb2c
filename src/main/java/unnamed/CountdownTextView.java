package unnamed;

import android.widget.TextView;

/**
 * 显示当前的值
 */
public class CountdownTextView extends CountdownListenerBase {

    public CountdownTextView(TextView textView) {
        super(textView);
    }

    @Override
    public void setCountdown(int countdown) {
        TextView view = getView();
        if (view != null) {
            view.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), countdown));
        }
        if (countdown < 0) {
            ViewHelper.hide(view);
        }
    }
}
