package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 等待一个结果，最长 timeoutSeconds 秒：结果先到则交付结果；超时则执行超时动作并交付默认值
 */
public class TimeoutTask<T> implements AdResultCallback<T> {
    private final CallbackHolder<T> holder;
    private final T timeoutValue;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onTimeout;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Runnable action = onTimeout;
            if (action != null) {
                action.run();
            }
            holder.deliver(timeoutValue);
        }
    };

    public TimeoutTask(CallbackHolder<T> holder, int timeoutSeconds, T timeoutValue) {
        this.holder = holder;
        this.timeoutValue = timeoutValue;
        handler.postDelayed(timeoutRunnable, timeoutSeconds * 1000L);
    }

    /**
     * 超时时先执行的动作（例如取消对结果的等待）
     */
    public void setOnTimeout(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    /**
     * 结果到达：取消超时并交付
     */
    public void complete(T result) {
        handler.removeCallbacks(timeoutRunnable);
        holder.deliver(result);
    }

    @Override
    public void onResult(T result) {
        complete(result);
    }
}
