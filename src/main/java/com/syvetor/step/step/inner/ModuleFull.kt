/*
 * Fastjson-mapped container for a reference and a current ModuleToday, a total step count with its
 * end time, and per-key sets of ModuleHour records.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.concurrent.ConcurrentSkipListSet

class ModuleFull {
    @Keep
    @JSONField(name = "referenceModuleToday")
    var referenceModuleToday: ModuleToday? = null

    @Keep
    @JSONField(name = "moduleToday")
    var moduleToday: ModuleToday? = null

    @Keep
    @JSONField(name = "totalStep")
    var totalStep: Int = 0

    @Keep
    @JSONField(name = "totalStepEndTime")
    var totalStepEndTime:Long = 0L

    /**
     * Set order comes from ModuleHour.compareTo, so two records for the same day and hour count as
     * one entry.
     */
    @Keep
    @JSONField(name = "stepRecord")
    var stepRecord: HashMap<Long, ConcurrentSkipListSet<ModuleHour>> = HashMap()


}
