/*
 * Listens to the step counter sensor and, every 90 seconds after the first reading, snapshots the
 * cumulative count into a SensorCounter, saves it as JSON in MMKV and hands it to the callback.
 * start restores any saved counter, keeps the callback and registers the listener. The first
 * sensor event calls startCounting, which runs updateCounter once and starts a self-reposting
 * periodicTick chain on the main looper. onSensorChanged only writes stepValue, and the ticks read
 * it.
 */
package com.syvetor.step.step.inner

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import unnamed.ActionFunction
import unnamed.AppHelper
import unnamed.FileLogger2
import unnamed.StringDecoder

class SensorCounterStatistics : SensorEventListener {
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val mmkv by lazy {
        MMKV.mmkvWithID(storeId)
    }
    private val sensorManager: SensorManager by lazy {
        AppHelper.getApp().getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as SensorManager
    }

    var counter: SensorCounter? = null
        private set

    private var stepValue: Double = 0.0
    private var started = false
    private var callback: ActionFunction<SensorCounter, Unit>? = null
    private var firstRun = true
    private var firstCheck = true

    /**
     * Compares only on its first call; every later call returns false, so this check applies once
     * per instance.
     */
    private fun isFirstBelow(value: Double, start: Double): Boolean {
        if (firstRun) {
            firstRun = false
            return value < start
        }
        return false
    }

    /**
     * Also one-shot: true when the saved elapsedRealtime is greater than the current uptime, which
     * can happen after a reboot because that clock restarts at boot.
     */
    private fun isRebootedOnce(time: Long): Boolean {
        if (firstCheck) {
            firstCheck = false
            return time > SystemClock.elapsedRealtime()
        }
        return false
    }

    private fun scheduleTick() {
        handler.postDelayed(::periodicTick, 90000)
    }

    /**
     * Sensor events keep arriving, and this guard lets only the first one start the tick chain, so
     * further events do not add parallel 90-second loops.
     */
    private fun startCounting() {
        if (started) {
            return
        }
        started = true
        updateCounter()
        scheduleTick()
    }

    private fun updateCounter() {
        if (counter == null) {
            counter = SensorCounter()
        }

        counter?.let { counter ->
            val firstOffset = isFirstBelow(stepValue, counter.stepOffset)
            val isRebootedOnce = isRebootedOnce(counter.elapsedRealtime)
            val timeMillis = System.currentTimeMillis()
            // Any trigger resets the snapshot to -1 sentinels and stamps the current time. For
            // example, moving the wall clock back makes timeMillis smaller than lastStepToday.
            if (firstOffset || isRebootedOnce || timeMillis < counter.lastStepToday) {
                //初始化
                counter.stepToday = timeMillis
                counter.counterStep = -1.0
                counter.lastCounterStep = -1.0
                counter.lastStepToday = -1
                counter.stepOffset = -1.0
                counter.elapsedRealtime = SystemClock.elapsedRealtime()
                FileLogger2.logMessage(counter.toString())
                mmkv?.encode(counterKey, JSON.toJSONString(counter))
                callback?.invoke(counter)
                return
            }
            counter.lastStepToday = counter.stepToday
            counter.lastCounterStep = counter.counterStep
            counter.stepToday = timeMillis
            // Example: right after a reset counterStep is -1, so the next tick gives offset 0. A
            // later tick with stepValue 1250 after 1200 gives offset 50.
            val isFirstSkip = counter.lastCounterStep == -1.0
            counter.stepOffset = if (isFirstSkip) 0.0 else stepValue - counter.lastCounterStep
            counter.counterStep = stepValue
            counter.elapsedRealtime = SystemClock.elapsedRealtime()
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeMillis + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + counter.lastStepToday)
            FileLogger2.logMessage(counter.toString())
            mmkv?.encode(counterKey, JSON.toJSONString(counter))
            callback?.invoke(counter)
        }
    }

    private fun periodicTick() {
        updateCounter()
        scheduleTick()
    }

    @Suppress("DEPRECATION")
    fun start(callback: ActionFunction<SensorCounter, Unit>) {
        this.callback = callback

        // A parse failure is ignored, so counter keeps its prior value; if that is null,
        // updateCounter creates a fresh one.
        val mmkvData = mmkv?.decodeString(counterKey, null)
        if (mmkvData != null && !TextUtils.isEmpty(mmkvData)) {
            try {
                counter = JSON.parseObject(mmkvData, SensorCounter::class.java)
            } catch (throwable: Exception) {
            }
        }

        // Events arrive at the fastest rate but only cache the value; persisting happens on ticks.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_FASTEST)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor?.type == Sensor.TYPE_STEP_COUNTER) {
            stepValue = event.values[0].toDouble()
            startCounting()
        }
    }

    companion object {
        val storeId: String =  StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private var counterKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
