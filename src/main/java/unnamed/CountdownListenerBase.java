package unnamed;

import android.widget.TextView;

/**
 * 插屏广告的倒计时显示：AdViewBase 每秒把剩余秒数交给 updateCountdown（最后一次为 -1，表示结束），
 * 子类把它写进自己的文字视图
 */
public abstract class CountdownListenerBase {

    private final TextView textView;

    public CountdownListenerBase(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public abstract void updateCountdown(int secondsLeft);
}
