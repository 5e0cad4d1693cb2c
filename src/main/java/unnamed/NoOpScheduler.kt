/*
 * Implements TimedCallbackSource without any step source: both queries answer zero at once on the
 * caller's thread, and starting reports the result of isSupported.
 */
package unnamed

/**
 * [TimedCallbackSource] 的占位实现。
 */
class NoOpScheduler : TimedCallbackSource {

    override fun getCurrentStep(callback: (Int) -> Unit) {
        // 直接回调零值。
        callback.invoke(0)
    }

    override fun getStepsSince(delayMillis: Long, callback: (Int) -> Unit) {
        // 直接回调零值，不做延时。
        callback.invoke(0)
    }

    override fun stopStepCounter(callback: (Int) -> Unit) {
        // 不注册回调。
    }

    /**
     * The callback passed in is never invoked, and the false return signals that nothing was
     * started.
     */
    override fun startStepCounter(callback: (Int) -> Unit): Boolean {
        // 不回调，只返回静态判定函数的结果。
        return isSupported()
    }

    override fun doStart() {
        // 无状态可清理。
    }

    companion object {
        /**
         * 始终返回 false。
         */
        fun isSupported(): Boolean = false
    }
}
