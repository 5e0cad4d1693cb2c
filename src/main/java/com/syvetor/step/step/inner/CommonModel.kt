package com.syvetor.step.step.inner

/**
 * The default hourly step record that a day starts from when neither the sensor's base nor the stored minute data
 * hold anything for it: the 24 hours with no steps counted.
 */
class CommonModel {

    fun getCommonRecord(): ArrayList<ModuleHour> {
        return ModuleToday().stepRecord
    }
}
