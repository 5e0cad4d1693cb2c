package unnamed

class NoOpTaskScheduler : TimedCallbackSource {

    override fun postDelayed(delay: Long, action: ActionFunction<in Int, Unit>) {
        action.invoke(0)
    }

    override fun hasPending(message: ActionFunction<in Int, Unit>): Boolean {
        return isEnabled()
    }

    override fun post(message: ActionFunction<in Int, Unit>) {
        message.invoke(0)
    }

    override fun cancel() {

    }

    override fun remove(message: ActionFunction<in Int, Unit>) {

    }

    companion object {
        fun isEnabled(): Boolean {
            return false
        }
    }

}
