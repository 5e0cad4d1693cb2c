/*
 * Times successive logStep calls in milliseconds, keeping the last timestamp and a step counter in
 * shared object state.
 */
package unnamed

object StepTimer {
    @JvmField
    val tag: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var lastTime = 0L
    private var counter = 1

    fun logStep(message: String) {
        val now = System.currentTimeMillis()
        // The first call only sets the baseline. Later calls bump the counter before use, so calls
        // at 1000 and 1250 ms give step 2 with dt 250.
        if (lastTime == 0L) {
            lastTime = now
            val line = message + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            counter++
            val dt = now - lastTime
            val line = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + counter + "," + message +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dt
        }
        lastTime = now
    }
}
