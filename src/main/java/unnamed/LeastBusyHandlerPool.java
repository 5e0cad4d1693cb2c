package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class LeastBusyHandlerPool {
    private static final String THREAD_NAME_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int POOL_SIZE = 2;
    private final CountingHandler[] handlers = new CountingHandler[POOL_SIZE];

    private CountingHandler leastBusyHandler() {
        if (handlers.length <= 0) {
            return null;
        }
        CountingHandler handler = handlers[0];
        for (CountingHandler handler2 : handlers) {
            if (CountingHandler.getPendingCount(handler2) < CountingHandler.getPendingCount(handler)) {
                handler = handler2;
            }
        }
        return handler;
    }

    public void postRunnable(Runnable runnable, boolean forcePost) {
        if (runnable == null) {
            return;
        }
        Handler leastBusyHandler = leastBusyHandler();
        if (leastBusyHandler == null) {
            return;
        }
        if (Looper.myLooper() != leastBusyHandler.getLooper() || forcePost) {
            leastBusyHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void post(Runnable runnable) {
        postRunnable(runnable, false);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        Handler leastBusyHandler = leastBusyHandler();
        if (leastBusyHandler == null) {
            return;
        }
        leastBusyHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        for (CountingHandler handler : handlers) {
            handler.removeCallbacks(runnable);
        }
    }

    public void startHandlerThreads() {
        for (int index = 0; index < POOL_SIZE; index++) {
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}) + index);
            handlerThread.start();
            this.handlers[index] = new CountingHandler(handlerThread.getLooper());
        }
    }

    public static class CountingHandler extends Handler {
        private int pendingCount = 0;

        public CountingHandler(Looper looper) {
            super(looper);
        }

        public static int getPendingCount(CountingHandler handler) {
            return handler.pendingCount;
        }

        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            this.pendingCount--;
        }

        @Override
        public boolean sendMessageAtTime(Message message, long uptimeMillis) {
            this.pendingCount++;
            return super.sendMessageAtTime(message, uptimeMillis);
        }
    }

}
