package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 插屏广告样式的基类：广告数据填入后开始倒计时（startCountdown 由子类给出显示方式），
 * 每秒把剩余秒数交给倒计时显示，倒数到 -1 为止
 */
public abstract class AdViewBase extends NativeAdViewHolder {

    /** 倒计时的秒数，与开屏关闭圈的 3 秒相同 */
    public static final int DEFAULT_COUNTDOWN_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListenerBase countdownListener;
    private int countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
    private int secondsLeft;

    public AdViewBase(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract int getStyle();

    public abstract TextView getCountdownView();

    public abstract void startCountdown();

    @Override
    public TextView getTitleView() {
        return null;
    }

    public ImageView getLogoView() {
        return null;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    /** 换上倒计时显示并从头开始倒数 */
    public void setCountdownListener(CountdownListenerBase listener) {
        handler.removeCallbacksAndMessages(null);
        countdownListener = listener;
        secondsLeft = countdownSeconds;
        tick();
    }

    private void tick() {
        if (countdownListener == null) {
            return;
        }
        countdownListener.updateCountdown(secondsLeft);
        if (secondsLeft >= 0) {
            secondsLeft--;
            handler.postDelayed(this::tick, 1000L);
        }
    }

    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
        countdownListener = null;
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> ad) {
        super.setNativeDate(ad);
        startCountdown();
    }
}
