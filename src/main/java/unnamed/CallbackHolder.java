package unnamed;

/**
 * 持有一个结果回调，只交付第一次结果
 */
public class CallbackHolder<T> {
    private ResultCallback<T> callback;

    public CallbackHolder(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * 交付结果；已交付过则返回 false
     */
    public synchronized boolean deliver(T result) {
        ResultCallback<T> target = callback;
        if (target == null) {
            return false;
        }
        callback = null;
        target.onSuccess(result);
        return true;
    }

    public synchronized boolean isDelivered() {
        return callback == null;
    }
}
