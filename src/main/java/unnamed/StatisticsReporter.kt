/*
 * Uploads an integer statistic only when it is higher than the last value the server accepted, and
 * keeps that high-water mark in memory and in MMKV. The report method reads the mark lazily and
 * skips the upload if the new value does not exceed it. Otherwise it starts a Volley upload
 * through StatisticNetModel. Only the success listener calls saveValue, so a failed upload leaves
 * the mark unchanged and a later report with the same value tries again.
 */
package unnamed

import com.android.volley.Response
import com.android.volley.VolleyError
import com.syvetor.basis.statistics.StatisticNetModel
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object StatisticsReporter {

    @JvmField
    val LOG_TAG = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val KEY_CACHED_VALUE = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
    )

    const val STATE_UNKNOWN = -1
    const val STATE_PENDING = -2
    const val STATE_DISMISSED = -3
    const val STATE_DENIED = -4

    /**
     * The value -5 means the mark has not been loaded. It is also the MMKV default, so while no
     * mark is stored, each load reads MMKV again.
     */
    private var cachedValue: Int = -5

    /**
     * The in-memory copy is updated first, so later checks see the new mark even if defaultMMKV
     * returns null.
     */
    private fun saveValue(value: Int) {
        cachedValue = value
        MMKV.defaultMMKV()?.putInt(KEY_CACHED_VALUE, value)
        val message = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + value
    }

    private fun loadValue(): Int {
        if (cachedValue == -5) {
            cachedValue = MMKV.defaultMMKV()?.getInt(KEY_CACHED_VALUE, -5) ?: -5
        }
        return cachedValue
    }

    /**
     * The mark is not saved here, so the next report of this value passes the check again.
     */
    private fun onStatisticsError(value: Int, volleyError: VolleyError) {
        val message = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + value
    }

    private fun onStatisticsSuccess(value: Int, jsonObject: JSONObject) {
        val message = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + value
        saveValue(value)
    }

    fun report(value: Int) {
        val message = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + value + StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + loadValue()
        // Example: with a stored mark of 3, report(3) returns early and report(4) uploads. With no
        // stored mark (-5), the STATE constants from -4 to -1 all pass. Two reports made before
        // the first success arrives can both pass this check.
        if (value <= loadValue()) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            return
        }
        // Only exceptions thrown while starting the request are caught here; the mark is not
        // advanced in that case.
        try {
            StatisticNetModel.getInstance().uploadStatistic(
                value,
                Response.Listener { jsonObject ->
                    onStatisticsSuccess(
                        value,
                        jsonObject
                    )
                },
                Response.ErrorListener { volleyError ->
                    onStatisticsError(
                        value,
                        volleyError
                    )
                }
            )
        } catch (e: Exception) {
            e.stackTrace
            val errorMessage = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + e
        }
    }
}
