/*
 * Implements TimedCallbackSource with no real work. Both query methods immediately pass 0 to their
 * callback. startStepCounter returns isEnabled(), which is always false, and doStart and
 * stopStepCounter do nothing.
 */
package unnamed

class NoOpTaskScheduler : TimedCallbackSource {

    override fun getStepsSince(delay: Long, action: ActionFunction<in Int, Unit>) {
        // The callback runs synchronously on the caller's thread, before this method returns.
        action.invoke(0)
    }

    override fun startStepCounter(message: ActionFunction<in Int, Unit>): Boolean {
        return isEnabled()
    }

    override fun getCurrentStep(message: ActionFunction<in Int, Unit>) {
        message.invoke(0)
    }

    override fun doStart() {

    }

    override fun stopStepCounter(message: ActionFunction<in Int, Unit>) {

    }

    companion object {
        fun isEnabled(): Boolean {
            return false
        }
    }

}
