/*
 * Writes each countdown value into the wrapped TextView through a format string, and hides the
 * view once the value goes below zero.
 */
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
    public void updateCountdown(int countdown) {
        TextView view = getTextView();
        if (view != null) {
            view.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), countdown));
        }
        // Zero is still shown. A negative value is first written into the view and then hidden.
        if (countdown < 0) {
            ViewVisibility.hide(view);
        }
    }
}
