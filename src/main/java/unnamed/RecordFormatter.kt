/*
 * Turns a battery state into display strings: a rounded level title, a power subtitle, and
 * value/unit pairs written into a caller-supplied array, value in slot 0 and unit in slot 1. The
 * fill methods write into that array instead of returning, so one array can be reused. Missing
 * data falls back to EMPTY_TEXT with an empty unit.
 */
package unnamed

import android.text.TextUtils

/**
 * Formats lap data for display.
 */
object RecordFormatter {
    
    /**
     * Exposed to Java callers as a plain static field, and used as the value placeholder whenever
     * a lap or its time data is missing.
     */
    @JvmField
    val EMPTY_TEXT: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    
    /**
     * Get formatted title from lap.
     */
    fun formatTitle(lap: BatteryMonitor.BatteryState?): String {
        return if (lap?.levelPercent.isNullOrEmpty()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            BigDecimalUtils.roundString(lap?.levelPercent, 0)
        }
    }
    
    /**
     * Get formatted subtitle from lap.
     */
    fun formatSubtitle(lap: BatteryMonitor.BatteryState?): String {
        return if (lap == null || TextUtils.isEmpty(lap.power)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            // The raw power text is shown only when BigDecimalUtils.isGreater reports it above a
            // decoded threshold; equal or lower values get the fixed text.
            if (BigDecimalUtils.isGreater(lap.power, StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                lap.power.toString()
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }
    
    /**
     * Get time parts for display (value and unit).
     */
    fun fillTimeParts(lap: BatteryMonitor.BatteryState?, ss: Array<String>) {
        // Needs at least two slots; a shorter array is left unchanged.
        if (ss.size < 2) {
            return
        }
        if (lap == null) {
            ss[0] = EMPTY_TEXT
            ss[1] = ""
            return
        }
        
        val timeParts = lap.batteryRemainingMinutes
        // Index 0 is treated as hours and index 1 as minutes, as the minute total below shows, and
        // index 2 is read only as a last flag, so fewer than three entries counts as no data.
        if (timeParts == null || timeParts.size < 3) {
            ss[0] = EMPTY_TEXT
            ss[1] = ""
            return
        }
        
        when {
            // Branch order matters: two or more hours wins first, e.g. [3, 30, 0] gives 3 + 0.5
            // rounded to one decimal, "3.5", and [30, 0, 0] is capped to "24".
            timeParts[0] >= 2 -> {
                val hours = timeParts[0].coerceAtMost(24)
                val valueFloat = timeParts[1] / 60.0f
                ss[0] = if (valueFloat > 0) {
                    BigDecimalUtils.roundString((hours + valueFloat).toString(), 1)
                } else {
                    hours.toString()
                }
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // Reached only under two hours with nonzero minutes, e.g. [1, 15, 0] gives "75"; [1,
            // 0, 0] skips this and falls to the index 2 check.
            timeParts[1] > 0 -> {
                val totalMinutes = timeParts[0] * 60 + timeParts[1]
                ss[0] = totalMinutes.coerceAtMost(120).toString()
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            timeParts[2] > 0 -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            else -> {
                ss[0] = EMPTY_TEXT
                ss[1] = ""
            }
        }
    }
    
    /**
     * Get pace parts for display (value and unit).
     */
    fun fillPaceParts(lap: BatteryMonitor.BatteryState?, ss: Array<String>) {
        if (ss.size < 2) {
            return
        }
        if (lap == null) {
            ss[0] = EMPTY_TEXT
            ss[1] = ""
            return
        }
        
        // A scale of zero yields infinity or NaN here, which matches none of the cases below.
        val progress = lap.level.toFloat() / lap.scale
        // Exact float equality: e.g. level 96 with scale 100 gives 0.96f and returns before
        // chargingTime is read, while nearby ratios fall through.
        when (progress) {
            0.96f -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
            0.97f -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
            0.98f -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
            0.99f -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
        }
        
        val paceParts = lap.chargingTime
        if (paceParts == null || paceParts.size < 3) {
            ss[0] = EMPTY_TEXT
            ss[1] = ""
            return
        }
        
        when {
            // Strictly more than two hours, capped at six, so [2, 30, 0] falls to the minute
            // branch and gives "150", while [8, 0, 0] gives "6".
            paceParts[0] > 2 -> {
                val hours = paceParts[0].coerceAtMost(6)
                val valueFloat = paceParts[1] / 60.0f
                ss[0] = if (valueFloat > 0) {
                    BigDecimalUtils.roundString((hours + valueFloat).toString(), 1)
                } else {
                    hours.toString()
                }
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            paceParts[1] > 0 -> {
                // Unlike the time parts, this minute total has no upper cap.
                ss[0] = (paceParts[0] * 60 + paceParts[1]).toString()
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            paceParts[2] > 0 -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            else -> {
                ss[0] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ss[1] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }
}
