/*
 * Models one day of steps as 24 ModuleHour entries, where the list index equals the hour of day.
 * sumStepsToNow and getTotalSteps read the same grid but truncate at different points, and toJson
 * exports a day summary with per-hour totals.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.syvetor.basis.utils.date.DateStyle
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date
import unnamed.DateUtils2
import unnamed.StringDecoder

/**
 * 手机端存储步数修改对象
 */
class ModuleToday {

    @Keep
    @JSONField(name = "stepRecord", serialize = true)
    var stepRecord: ArrayList<ModuleHour> = arrayListOf()

    @Keep
    @JSONField(name = "lastUpdateTime", serialize = true)
    var lastUpdateTime: Long = 0L

    @Keep
    @JSONField(name = "createTime", serialize = true)
    var createTime: Long = 0L

    @Keep
    @JSONField(name = "referenceMode", serialize = true)
    var referenceMode: Int = 0

    /**
     * Builds hours 0..23 in order. The other methods index stepRecord by hour, so the list must
     * keep 24 entries in this order.
     */
    init {
        for (x in 0..23) {
            val moduleHour = ModuleHour()
            moduleHour.hours = x
            for (min in 0 until 60) {
                moduleHour.stepMinute[min] = 0.0
            }
            stepRecord.add(moduleHour)
        }
    }

    /**
     * Adds every minute of the earlier hours plus the minutes before the current one. At 10:15 it
     * covers hours 0 to 9 in full and minutes 0 to 14 of hour 10, then truncates the decimal sum
     * once at the end.
     */
    fun sumStepsToNow(): Int {
        val nowMills = System.currentTimeMillis()
        val hour = DateUtils2.getHour(Date(nowMills))
        val min = DateUtils2.getMinute(Date(nowMills))
         var sum = BigDecimal(0)
        for ( x in 0..hour){
            val moduleHour = stepRecord[x]
            val m =  if(x == hour) min else 60
            for (x in 0 until m) {
                moduleHour.stepMinute[x]?.let {
                    sum += BigDecimal(it.toString())
                }
            }
        }
        return sum.toInt()
    }

    /**
     * 获取一天的总步数
     */
    fun getTotalSteps(): Int {
        // Each hour is truncated before it is added, so 0.5 steps in each of two hours gives 0
        // here but 1 in sumStepsToNow.
        var sum: Int = 0
        for (x in 0..23) {
            val moduleHour = stepRecord[x]
            val s = moduleHour.sumStepMinutes()
            sum += s
        }
        return sum
    }

    fun toJson(): String {
        return JSONObject().let {
            it.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), getTotalSteps())
            it.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DateUtils2.formatDate(Date(createTime),DateStyle.YYYY_MM_DD))
            it.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), referenceMode)
            // Nested object keyed by the hour strings "0" to "23", each holding that hour's
            // truncated sum.
            val lhs = JSONObject()
            for(x in 0..23){
                lhs.put("$x", stepRecord[x].sumStepMinutes())
            }
            it.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lhs)
            it.toString()
        }

    }

}
