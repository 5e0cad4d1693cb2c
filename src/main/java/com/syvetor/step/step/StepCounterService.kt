/*
 * Wraps one of several step-counter backends in a lazily created singleton, choosing the backend
 * once in the constructor from debug flags and support checks. Step counts reach listeners through
 * MainThreadExecutor, and in debug mode a configured offset is added first. startStepCounter keeps
 * the wrapper it builds for each listener so that stopStepCounter can hand that same object back
 * to the backend. getStepServiceData reads a JSON record from MMKV, refreshes today's steps, times
 * and day count, writes the record back and reports it through MainThreadExecutor. start calls the
 * backend's doStart at most once per instance.
 */
package com.syvetor.step.step

import android.hardware.SensorManager
import com.alibaba.fastjson.JSON
import com.syvetor.step.consts.debug.InformationEdit
import com.syvetor.step.step.inner.InnerStepCounter
import com.syvetor.step.step.miui.MIUIStepCounter
import com.tencent.mmkv.MMKV
import java.util.Date
import unnamed.ActionFunction
import unnamed.AppHelper
import unnamed.BackgroundExecutor
import unnamed.DateUtils2
import unnamed.DateUtils3
import unnamed.DebugConfig
import unnamed.LazyFactory
import unnamed.MainThreadExecutor
import unnamed.NoOpScheduler
import unnamed.NoOpTaskScheduler
import unnamed.StringDecoder
import unnamed.TaskScheduler2

class StepCounterService {
    fun interface OnDataLoadedListener {
        fun onDataLoaded(data: StepServiceData)
    }

    fun interface OnStepChangedListener {
        fun onChangeStepCounter(step: Int)
    }

    /**
     * Opened on first access with the companion's storeId. The value can be null, and
     * fetchStepData then reports an empty StepServiceData.
     */
    private val mmkvLazy: Lazy<MMKV?> = LazyFactory.create { MMKV.mmkvWithID(storeId) }

    private val mmkvWithID: MMKV?
        get() {
            val lazy = mmkvLazy
            return lazy.value
        }

    /**
     * Set once in init by the backend selection chain; each branch assigns it, as a non-null
     * property without an initializer requires.
     */
    private var stepCounter: TaskScheduler2
    private var started = false

    /**
     * The backend's callback is re-posted through MainThreadExecutor, so the listener runs there.
     */
    fun getCurrentStep(onStepCounterListener: OnStepChangedListener) {
        stepCounter.getCurrentStep { step ->
            MainThreadExecutor.execute {
                if (DebugConfig.isDebugMode()) {
                    //增加步数
                    val addStep = InformationEdit.getAddStep()
                    // For example, a backend count of 1000 with an added step of 250 reports 1250.
                    val totalStep = step + addStep
                    onStepCounterListener.onChangeStepCounter(totalStep)
                } else {
                    onStepCounterListener.onChangeStepCounter(step)
                }
            }
        }
    }

    /**
     * Keyed by the caller's listener; the value is the wrapper actually passed to the backend.
     * Registering the same listener again replaces the stored wrapper.
     */
    private val callbacks =
        HashMap<OnStepChangedListener, ActionFunction<Int, Unit>>()

    fun startStepCounter(onStepCounterListener: OnStepChangedListener): Boolean {
        val currentStepCallBack: ActionFunction<Int, Unit> = { step ->
            MainThreadExecutor.execute {
                if (DebugConfig.isDebugMode()) {
                    //增加步数
                    val addStep = InformationEdit.getAddStep()
                    val totalStep = step + addStep
                    onStepCounterListener.onChangeStepCounter(totalStep)
                } else {
                    onStepCounterListener.onChangeStepCounter(step)
                }
            }
        }
        // The backend only ever sees the wrapper, so the map entry is the only way to reach it
        // again when stopping.
        val startStepCounter = stepCounter.startStepCounter(currentStepCallBack)
        //不管成不成功，先缓存
        callbacks[onStepCounterListener] = currentStepCallBack
        return startStepCounter
    }

    fun getStepServiceData(callback: OnDataLoadedListener) {
        // Only the start of the fetch is queued on the background executor; the storage work runs
        // later in the step callback.
        BackgroundExecutor.getInstance().execute { fetchStepData(this, callback) }
    }

    fun stopStepCounter(callback: OnStepChangedListener) {
        // Because the entry is removed here, a second stop for the same listener finds nothing and
        // makes no backend call.
        val notifyStep = callbacks.remove(callback)
        if (notifyStep != null) {
            stepCounter.stopStepCounter(notifyStep)
        }
    }

    fun start() {
        // Guards doStart so repeated start calls on the singleton do not restart the backend.
        if (!started) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            //启动数据采集器
            stepCounter.doStart()
            started = true
        }
    }

    private var sensorManager: SensorManager

    init {
        // The service object is cast to SensorManager; a null result aborts construction with
        // NullPointerException.
        val systemService: Any? = AppHelper.getApp()
            .getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (systemService != null) {
            sensorManager = systemService as SensorManager
        } else {
            throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // The first branch that matches wins, and the debug override is checked before any device
        // support check. When nothing matches, the last branch falls back to InnerStepCounter.
        if (DebugConfig.isDebugMode() && InformationEdit.isFlagEnabled()) {
            stepCounter = InnerStepCounter()
        } else if (MIUIStepCounter.isSupported()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            stepCounter = MIUIStepCounter()
        } else if (NoOpScheduler.isSupported()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            stepCounter = NoOpScheduler()
        } else if (NoOpScheduler.isSupported()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            stepCounter = NoOpScheduler()
        } else if (NoOpTaskScheduler.isEnabled()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            stepCounter = NoOpTaskScheduler()
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            stepCounter = InnerStepCounter()
        }
    }

    companion object {
        private var storeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private var dataKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Every caller shares this single instance, built on first access to instance through
         * LazyFactory.
         */
        private val stepCounterLazy: Lazy<StepCounterService> =
            LazyFactory.create { StepCounterService() }

        private val stepCounterService: StepCounterService
            get() {
                return stepCounterLazy.value
            }

        val instance: StepCounterService
            get() = stepCounterService

        private fun fetchStepData(stepService: StepCounterService, callback: OnDataLoadedListener) {
            stepService.getCurrentStep(object : OnStepChangedListener {
                override fun onChangeStepCounter(step: Int) {
                    // This runs inside getCurrentStep's listener, so the MMKV read, JSON parse and
                    // write below run through MainThreadExecutor.
                    val mmkv = stepService.mmkvWithID
                    if (mmkv == null) {
                        MainThreadExecutor.execute { callback.onDataLoaded(StepServiceData()) }
                    } else {
                        val data = mmkv.decodeString(dataKey, null)
                        val stepServiceData =
                            if (data == null) StepServiceData()
                            else JSON.parseObject(data, StepServiceData::class.java) ?: StepServiceData()

                        stepServiceData.todayStep = step
                        // A start time that is zero or below is replaced with now on the first
                        // load, then persisted so later loads keep it.
                        if (stepServiceData.userStartTime <= 0) {
                            stepServiceData.userStartTime = System.currentTimeMillis()
                        }

                        stepServiceData.userEndTime = System.currentTimeMillis()
                        // totalStep is set only when the backend calls back. The record is encoded
                        // afterwards, and it includes totalStep only if that callback has already
                        // run.
                        stepService.stepCounter.getStepsSince(stepServiceData.userStartTime) { totalStep ->
                            stepServiceData.totalStep = totalStep
                        }

                        // Both times are cut to the start of their day before comparing, and the
                        // added 1 counts the first day, so two times on the same day give 1 when
                        // daysBetween returns 0 for equal inputs.
                        stepServiceData.userIntervalDay =
                            1 + DateUtils2.daysBetween(
                                DateUtils3.dayStartMillis(Date(stepServiceData.userEndTime)),
                                DateUtils3.dayStartMillis(Date(stepServiceData.userStartTime))
                            )

                        val mmkvWrite = stepService.mmkvWithID
                        mmkvWrite?.encode(dataKey, JSON.toJSONString(stepServiceData))
                        MainThreadExecutor.execute { callback.onDataLoaded(stepServiceData) }
                    }
                }
            })
        }
    }
}
