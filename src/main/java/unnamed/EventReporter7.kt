/*
 * Builds JSON analytics events and passes each one to SensorsTracker.trackEvent. Every event
 * carries a name, a numeric state code and the current AnalyticsReporter.isEnabled() value. Start,
 * page and detail reports go out at most once for the life of this object, guarded by
 * AtomicBoolean flags. Count, flag and state reports go out on every call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

object EventReporter7 {
    /**
     * compareAndSet(false, true) lets only the first caller through, even when several threads
     * race, so each guarded report fires once.
     */
    private val startSent = AtomicBoolean(false)
    private val pageSent = AtomicBoolean(false)
    private val detailSent = AtomicBoolean(false)
    private val extraSent = AtomicBoolean(false)

    /**
     * A JSONException is caught and printed rather than thrown, so callers always get an object,
     * possibly missing later fields.
     */
    private fun buildEvent(eventName: String, state: Int): JSONObject {
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), eventName)
            event.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), state)
            event.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), AnalyticsReporter.isEnabled())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return event
    }

    fun reportCount(count: Int) {
        // The event name is a decoded prefix with the count appended; state code 5.
        val event = buildEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + count, 5)
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
    }

    fun reportFlag(count: Int, flag: Boolean) {
        // Label is the count, a separator, then one of two decoded strings chosen by flag; state
        // code 4.
        val event = buildEvent(
            StringBuilder()
                .append(count)
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append(
                    if (flag) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    else StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                .toString(), 4
        )
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
    }

    fun reportPage(page: String) {
        // After the first call, later pages are dropped silently, even if they differ.
        if (pageSent.compareAndSet(false, true)) {
            val event = buildEvent(page, 2)
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }

    fun reportState(count: Int, flag: Boolean, flag1: Boolean, flag2: Boolean) {
        // For count 3 and flags true, false, true, the label is "3", the decoded separator, then
        // "true_false_true"; state code 6.
        val label = count.toString() +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
            flag + "_" + flag1 + "_" + flag2
        val event = buildEvent(label, 6)
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
    }

    fun reportDetail(detail: String) {
        if (detailSent.compareAndSet(false, true)) {
            val event = buildEvent(detail, 3)
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }

    fun reportStart() {
        // Sent once, with a decoded fixed name and state code 1.
        if (startSent.compareAndSet(false, true)) {
            val event = buildEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }
}
