package unnamed;

import android.os.Handler;
import android.os.Message;

public class RepeatTimer {

    private Handler handler = new TimerHandler();

    private Runnable task;

    private long interval;

    private long firstDelay;

    private boolean stopped;

    private boolean canPost;

    private PrefStore prefs;

    public RepeatTimer() {
        prefs = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        stopped = prefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        canPost = true;
    }

    public void start(Runnable task, long interval, long firstDelay) {
        this.task = task;
        this.interval = interval;
        this.firstDelay = firstDelay;
        schedule();
    }

    public void runOnce() {
        cancel();
        task.run();
        if (!stopped) doMarkStopped();
    }

    public void schedule() {
        if (canPost) {
            if (!stopped) handler.sendEmptyMessage(MSG_START);
            else handler.sendEmptyMessage(MSG_RESUME);
        }
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        canPost = false;
    }

    public void cancel() {
        handler.removeMessages(MSG_TICK);
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        canPost = true;
    }

    private void doMarkStopped() {
        stopped = true;
        prefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static final int MSG_RESET = 0;
    private static final int MSG_START = 1;
    private static final int MSG_RESUME = 2;
    private static final int MSG_TICK = 3;


    public class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET:
                    removeMessages(MSG_TICK);
                    sendEmptyMessageDelayed(MSG_TICK, firstDelay);
                    break;
                case MSG_START:
                    Message message = Message.obtain();
                    message.what = MSG_TICK;
                    message.arg1 = (int) interval;
                    sendMessageDelayed(message, interval);
                    break;
                case MSG_RESUME:
                    sendEmptyMessageDelayed(MSG_TICK, firstDelay);
                    break;
                case MSG_TICK:
                    task.run();
                    // the first tick after MSG_START carries the initial delay in arg1
                    if (msg.arg1 == interval) {
                        doMarkStopped();
                    }
                    sendEmptyMessageDelayed(MSG_TICK, firstDelay);
                    break;
            }
        }
    }
}
