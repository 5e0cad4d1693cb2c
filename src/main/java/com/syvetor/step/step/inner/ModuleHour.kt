/*
 * Holds one hour of step counts split by minute, with an ordering by day and hour that sorted sets
 * of these records rely on.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.math.BigDecimal
import unnamed.DateUtils4

class ModuleHour : Comparable<ModuleHour> {

    @Keep
    @JSONField(name = "hours", serialize = true)
    var hours: Int = 0

    @Keep
    @JSONField(name = "createTime", serialize = true)
    var createTime: Long = 0L

    @Keep
    @JSONField(name = "hasFill", serialize = true)
    var hasFill: Boolean = false

    @Keep
    @JSONField(name = "stepMinute", serialize = true)
    // k:第几分钟
    // v:时间段步数
    val stepMinute = HashMap<Int, Double>()


    /**
     * Prefills keys 0..59 with zero so that every minute exists before any step is recorded.
     */
    init {
        for (i in 0 until 60) {
            stepMinute[i] = 0.0
        }
    }

    /**
     * 求这段时间的总步数
     */
    fun sumStepMinutes(): Int {
        // Summing BigDecimals built from each value's string form avoids binary drift, and toInt
        // drops the fraction: 0.4 in each of three minutes gives 1.2, returned as 1. Keys outside
        // 0..59 are ignored.
        var sumTotal = BigDecimal(0)
        for (integer in 0 until 60) {
            stepMinute[integer]?.let {
                sumTotal += BigDecimal(it.toString())
            }
        }

        return sumTotal.toInt()

    }

    override fun compareTo(other: ModuleHour): Int {
        // Returns 0 for the same day and hour, whatever the minutes hold.
        return if (DateUtils4.isSameDay(createTime, other.createTime)) {
            if (this.hours == other.hours) {
                0
            } else {
                if (this.hours > other.hours) {
                    1
                } else {
                    -1
                }
            }
        } else {
            this.createTime.compareTo(other.createTime)
        }
    }

}
