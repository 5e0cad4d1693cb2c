/*
 * Wraps an Android Handler so that posted Runnables can later be removed by their own reference,
 * even though the handler only ever sees wrappers. Each post creates a CallbackNode, inserted
 * after a sentinel head in a lock-guarded doubly linked list, and gives the handler that node's
 * CallbackWrapper. When it runs, the wrapper unlinks its node and then runs the task.
 * removeCallbacks finds the node by identity, unlinks it and removes its wrapper from the handler.
 * Messages pass straight to the inner CallbackHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockedHandler {

    /**
     * This strong field keeps the callback reachable while this object lives, since the handler
     * itself holds it only weakly.
     */
    private final Handler.Callback callback;
    private Lock lock;
    private final CallbackHandler handler;
    @VisibleForTesting
    private final CallbackNode callbackQueue;

    /**
     * Messages go to the callback through a weak reference; with no reference, or once the
     * callback is collected, messages are dropped silently.
     */
    public static class CallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        /**
         * Constructors without a Looper use Handler(), which binds to the current thread's Looper
         * and throws if that thread has none.
         */
        public CallbackHandler() {
            this.callbackRef = null;
        }

        public CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        public CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        public CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback cb = callbackRef.get();
            if (cb == null) {
                return;
            }
            cb.handleMessage(msg);
        }
    }

    /** Doubly linked list node tracking a posted runnable and its wrapper. */
    public static class CallbackNode {
        /**
         * The node holds its runnable strongly, so a posted task stays reachable through the list
         * until its node is unlinked.
         */
        @NonNull
        public final Runnable runnable;
        @Nullable
        public CallbackNode next;
        @Nullable
        public CallbackNode previous;
        @NonNull
        public final CallbackWrapper wrapper;
        @NonNull
        public Lock lock;

        public CallbackNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            wrapper = new CallbackWrapper(
                    new WeakReference<>(runnable),
                    new WeakReference<>(this)
            );
        }

        @Nullable
        public CallbackWrapper findWrapper(Runnable runnable) {
            lock.lock();
            try {
                CallbackNode cur = this.next;
                while (cur != null) {
                    if (cur.runnable == runnable) {
                        // unlink takes the same lock again, which ReentrantLock allows for the
                        // thread already holding it.
                        return cur.unlink();
                    }
                    cur = cur.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Inserts right after the head, so the list runs newest first and insertion costs constant
         * time.
         */
        public void insertNode(@NonNull CallbackNode callbackNode) {
            lock.lock();
            try {
                CallbackNode nxt = this.next;
                if (nxt != null) {
                    nxt.previous = callbackNode;
                }
                callbackNode.next = nxt;
                this.next = callbackNode;
                callbackNode.previous = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Safe to call on a node already unlinked, since both links are then null; it still
         * returns the wrapper.
         */
        public CallbackWrapper unlink() {
            lock.lock();
            try {
                if (previous != null) {
                    previous.next = next;
                }
                if (next != null) {
                    next.previous = previous;
                }
                previous = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }
    }

    public static class CallbackWrapper implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<CallbackNode> nodeRef;

        public CallbackWrapper(WeakReference<Runnable> runnableRef, WeakReference<CallbackNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * The node is unlinked before the task runs, so finished tasks leave the list. If either
         * weak reference is cleared, that step is skipped.
         */
        @Override
        public void run() {
            Runnable run = runnableRef.get();
            CallbackNode node = nodeRef.get();
            if (node != null) {
                node.unlink();
            }
            if (run != null) {
                run.run();
            }
        }
    }

    public LockedHandler() {
        // All nodes share this one lock, so it guards the list as a whole.
        this.lock = new ReentrantLock();
        this.callback = null;
        // The head gets a null runnable and serves only as an anchor; findWrapper starts after it,
        // so it never matches.
        this.callbackQueue = new CallbackNode(lock, null);
        this.handler = new CallbackHandler();
    }

    public LockedHandler(@NonNull Looper looper) {
        this.lock = new ReentrantLock();
        this.callback = null;
        this.callbackQueue = new CallbackNode(lock, null);
        this.handler = new CallbackHandler(looper);
    }

    public LockedHandler(@Nullable Handler.Callback callback) {
        this.lock = new ReentrantLock();
        this.callback = callback;
        this.callbackQueue = new CallbackNode(lock, null);
        this.handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public LockedHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.lock = new ReentrantLock();
        this.callback = callback;
        this.callbackQueue = new CallbackNode(lock, null);
        this.handler = new CallbackHandler(
                looper,
                new WeakReference<>(callback)
        );
    }

    private CallbackWrapper wrapRunnable(@NonNull Runnable run) {
        // @NonNull is not enforced at runtime, so a null runnable is rejected here before any node
        // is created.
        if (run == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        CallbackNode node = new CallbackNode(lock, run);
        callbackQueue.insertNode(node);
        return node.wrapper;
    }

    public final boolean post(@NonNull Runnable run) {
        return handler.post(wrapRunnable(run));
    }

    public final boolean sendEmptyMessageDelayed(int i, long j) {
        return handler.sendEmptyMessageDelayed(i, j);
    }

    public final boolean sendEmptyMessage(int i) {
        return handler.sendEmptyMessage(i);
    }

    public final boolean sendMessage(Message message) {
        return handler.sendMessage(message);
    }

    public final void removeCallbacksAndMessages(Object obj) {
        handler.removeCallbacksAndMessages(obj);
    }

    public boolean sendMessageAtTime(Message message, long j) {
        return handler.sendMessageAtTime(message, j);
    }

    public final void removeMessages(int i) {
        handler.removeMessages(i);
    }

    public final boolean hasMessagesWithToken(int i, Object obj) {
        // Despite the name, this checks for messages with this what code and this object.
        return handler.hasMessages(i, obj);
    }

    public final boolean postDelayed(Runnable runnable, long j) {
        return handler.postDelayed(wrapRunnable(runnable), j);
    }

    public final boolean sendMessageDelayed(Message message, long j) {
        return handler.sendMessageDelayed(message, j);
    }

    public final boolean sendMessageAtFrontOfQueue(Message message) {
        return handler.sendMessageAtFrontOfQueue(message);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return handler.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    public final boolean sendEmptyMessageAtTime(int i, long j) {
        return handler.sendEmptyMessageAtTime(i, j);
    }

    public final boolean postAtTimeWithToken(Runnable runnable, Object obj, long j) {
        return handler.postAtTime(wrapRunnable(runnable), obj, j);
    }

    public final void removeMessagesWithToken(int i, Object obj) {
        handler.removeMessages(i, obj);
    }

    public final boolean hasMessages(int i) {
        return handler.hasMessages(i);
    }

    public final boolean postAtTime(@NonNull Runnable run, long j) {
        return handler.postAtTime(wrapRunnable(run), j);
    }

    public final void removeCallbacksWithToken(Runnable runnable, Object obj) {
        // The lookup unlinks the node first; the handler then removes the wrapper only where it
        // was posted with the same token.
        CallbackWrapper wrapper = callbackQueue.findWrapper(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper, obj);
        }
    }

    /**
     * A runnable that was never posted through this class has no node, so nothing is removed.
     */
    public final void removeCallbacks(Runnable runnable) {
        CallbackWrapper run = callbackQueue.findWrapper(runnable);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }
}
