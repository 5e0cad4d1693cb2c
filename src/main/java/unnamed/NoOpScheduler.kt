package unnamed

/**
 * [TimedCallbackSource] 的占位实现。
 */
class NoOpScheduler : TimedCallbackSource {

    override fun request(callback: (Int) -> Unit) {
        // 直接回调零值。
        callback.invoke(0)
    }

    override fun requestDelayed(delayMillis: Long, callback: (Int) -> Unit) {
        // 直接回调零值，不做延时。
        callback.invoke(0)
    }

    override fun observe(callback: (Int) -> Unit) {
        // 不注册回调。
    }

    override fun tryRequest(callback: (Int) -> Unit): Boolean {
        // 不回调，只返回静态判定函数的结果。
        return isSupported()
    }

    override fun reset() {
        // 无状态可清理。
    }

    companion object {
        /**
         * 始终返回 false。
         */
        fun isSupported(): Boolean = false
    }
}
