/*
 * Stores a snapshot of step sensor readings and the day's offset, serialised through fastjson,
 * together with a validity check and a readable dump of its fields.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.syvetor.basis.utils.date.DateStyle
import java.util.Date
import unnamed.DateUtils2
import unnamed.StringDecoder

class SensorCounter {

    /**
     * 传感器当前已走的总步数
     */
    @Keep
    @JSONField( name = "counterStep", serialize = true)
    var counterStep: Double =-1.0

    /**
     * 0 点时的总步数
     */
    @Keep
    @JSONField( name = "stepOffset", serialize = true)
    var stepOffset: Double = -1.0

    /**
     * 传感器上次走的总步数
     */
    @Keep
    @JSONField( name = "lastCounterStep",  serialize = true)
    var lastCounterStep: Double = -1.0

    /**
     * 传感器开机时间
     */
    @Keep
    @JSONField(name = "elapsedRealtime", serialize = true)
    var elapsedRealtime: Long = 0L

    /**
     * toString formats stepToday and lastStepToday with Date, so both are read as epoch
     * milliseconds. Their default of -1 fails isValid.
     */
    @Keep
    @JSONField(name = "stepToday", serialize = true)
    var stepToday = -1L

    @Keep
    @JSONField(name = "lastStepToday", serialize = true)
    var lastStepToday = -1L

    /**
     * A new instance is invalid because every checked field starts at -1. stepOffset may be 0, but
     * the other three must be above 0, and counterStep and elapsedRealtime are not checked.
     */
    fun isValid(): Boolean {
        return stepOffset >= 0f && lastCounterStep>0 && stepToday>0 && lastStepToday > 0
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + counterStep +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + stepOffset +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lastCounterStep +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + stepToday +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                DateUtils2.formatDate(Date(stepToday), DateStyle.YYYY_MM_DD_HH_MM) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lastStepToday +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                DateUtils2.formatDate(Date(lastStepToday), DateStyle.YYYY_MM_DD_HH_MM) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + elapsedRealtime + ")"
    }
}
