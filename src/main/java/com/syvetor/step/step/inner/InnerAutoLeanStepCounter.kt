/*
 * Keeps a per-minute step model for the current day and persists it, together with up to about a
 * week of earlier days, as one ModuleFull JSON string in MMKV. fetchConfig runs first and may set
 * baseTimestamp from a decrypted StepProgress. It then calls restoreAndListen, which restores or
 * rebuilds today through loadState and starts listening to the sensor. Each sensor update is
 * posted to a private HandlerThread. There it is reconciled with currentToday's lastUpdateTime,
 * and the sensor's step offset is converted to a per-millisecond rate and spread over the affected
 * minutes in proportion to the reference model savedToday. getTodaySteps and getStepsSince read
 * the result, and getStepsSince also keeps a running total of past days in the stored ModuleFull.
 */
package com.syvetor.step.step.inner

import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.date.DateStyle
import com.tencent.mmkv.MMKV
import unnamed.AesCipher
import unnamed.ConfigApiClient
import unnamed.DateUtils2
import unnamed.DateUtils3
import unnamed.DateUtils4
import unnamed.DebugConfig
import unnamed.FileLogger2
import unnamed.LazyFactory
import unnamed.StatReporter
import unnamed.StepProgress
import unnamed.StringDecoder
import unnamed.ZipCodec
import java.math.BigDecimal
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentSkipListSet

class InnerAutoLeanStepCounter private constructor() {

    companion object {
        private var mmkvId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private var dataKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * The constructor is private, so the only instance is the one built lazily here and
         * returned by getInstance.
         */
        private val instanceLazy = LazyFactory.create { InnerAutoLeanStepCounter() }
        private val instanceValue: InnerAutoLeanStepCounter get() = instanceLazy.value

        fun getInstance(): InnerAutoLeanStepCounter {
            return instanceValue
        }
    }

    private var sensorStatistics = SensorCounterStatistics()
    /**
     * Working model for today, indexed by hour and then by minute. It stays null until loadState
     * runs, and while it is null every sensor update is ignored and getTodaySteps returns 0.
     */
    private var currentToday: ModuleToday? = null
    /**
     * Set only by fetchConfig, and only when the config's date is today and its timestamp is
     * positive. loadState then passes this value as the step total to spread from midnight to now.
     */
    private var baseTimestamp: Long? = null
    /**
     * Reference model whose per-minute values set the shape used to distribute steps. Both
     * copyHourlyData and splitStepsIntoCurrent do nothing while it or currentToday is null.
     */
    private var savedToday: ModuleToday? = null
    /**
     * Sensor callbacks are posted to this single background looper, so reads and writes of
     * currentToday and the stored JSON from sensor updates run one at a time in arrival order.
     */
    private val threadHandler = LazyFactory.create {
        val handlerThread = HandlerThread(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        handlerThread.start()
        Handler(handlerThread.looper)
    }
    private val mmkvLazy = LazyFactory.create { MMKV.mmkvWithID(mmkvId) }

    /**
     * Every outcome ends in restoreAndListen: a parsed config, a missing or undecryptable payload,
     * the request's error callback, or an exception thrown by request itself. The state is
     * therefore loaded and the listener registered even without a usable config.
     */
    fun fetchConfig() {
        try {
            ConfigApiClient.getInstance().request({ data ->
                val content = data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                if (content != null) {
                    val encryptedJson = content.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    val encryptedIv = content.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    // The AES key comes from the cached record of the record provider. Decryption
                    // failures are swallowed, which leaves aesJson null so that parsing fails and
                    // no baseTimestamp is set.
                    val key = ComponentManager.getInstance().recordProvider.getCacheRecord()
                    var aesJson: String? = null
                    try {
                        aesJson = AesCipher.decrypt(encryptedJson, key?.key, encryptedIv)
                    } catch (e: Exception) {
                    }
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val configMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + aesJson
                    var modelStep: StepProgress? = null
                    try {
                        modelStep = JSON.parseObject(aesJson, StepProgress::class.java)
                    } catch (e: Exception) {
                    }
                    if (modelStep != null) {
                        val stepTimestamp = modelStep.timestamp
                        val timeNow = System.currentTimeMillis()
                        val timeTarget = modelStep.date
                        // A timestamp from another day, or one that is zero or negative, is
                        // ignored. loadState then builds today from the reference minutes rather
                        // than from the config.
                        if (DateUtils4.isSameDay(timeNow, timeTarget) && stepTimestamp > 0) {
                            baseTimestamp = stepTimestamp
                        }
                        restoreAndListen()
                        return@request
                    }
                }
                restoreAndListen()
            }, { _ ->
                restoreAndListen()
            })
        } catch (e: Exception) {
            restoreAndListen()
        }
    }

    /**
     * Order matters here. The listener's handler logic needs currentToday and savedToday, so
     * loadState must populate them before sensor updates arrive.
     */
    private fun restoreAndListen() {
        loadState()
        registerSensorListener()
    }

    private fun registerSensorListener() {
        sensorStatistics.start { sc ->
            getHandler().post {
                // Invalid readings are dropped, as are readings that arrive before currentToday
                // exists. Nothing is written in those cases.
                if (sc.isValid()) {
                    val today = currentToday
                    if (today != null) {
                        //当前时间
                        val currentTime = System.currentTimeMillis()
                        // If the stored last update lies in the future, the wall clock has moved
                        // backwards. Today's stored model is cleared and rebuilt instead of being
                        // distributed into.
                        if (today.lastUpdateTime > currentTime) {
                            //上次更新时间大于当前时间
                            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            clearHourlyCache()
                            loadState()
                            return@post
                        } else if (sc.lastStepToday < today.lastUpdateTime) {
                            //底层上次保存的时间小于缓存最近更新时间
                            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            // The sensor's current reading is still older than the last update, so
                            // no part of the interval lies after it and nothing can be assigned.
                            if (sc.stepToday < today.lastUpdateTime) {
                                //当前时间小于最近更新时间，不可计算
                                FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                return@post
                            }
                            // addSteps runs first so that any whole days between the sensor's
                            // previous reading and the last update are stored. distributeSteps
                            // then saves currentToday again, which replaces the moduleToday entry
                            // that the past-day saves wrote.
                            addSteps(
                                sc.stepOffset,
                                sc.stepToday,
                                sc.lastStepToday,
                                today.lastUpdateTime
                            )
                            // The start time is lastUpdateTime, so only the part of the sensor
                            // interval after the last update is written. For example, with an
                            // interval of 10:00–10:20 and a last update at 10:10, only 10:10–10:20
                            // receives steps.
                            distributeSteps(
                                sc.stepOffset,
                                sc.stepToday,
                                sc.lastStepToday,
                                today.lastUpdateTime,
                                today.lastUpdateTime
                            )
                            return@post
                        } else {
                            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            // The sensor's previous reading is at or after our last update. The
                            // day gap between them decides whether to rebuild or to continue
                            // within the same day.
                            val daysBetweenLastSaveAndToday = DateUtils2.daysBetween(
                                DateUtils2.roundTripMillis(sc.lastStepToday),
                                DateUtils2.roundTripMillis(today.lastUpdateTime)
                            )
                            // A positive gap means the sensor's last save falls on a later day
                            // than the cached model. The stored today is cleared and loadState
                            // starts a fresh day.
                            if (daysBetweenLastSaveAndToday > 0) {
                                //底层保存的时间晚于缓存的日期
                                FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                clearHourlyCache()
                                loadState()
                                return@post
                            } else {
                                //底层保存的时间是同一天
                                FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                // Both times are compared at minute resolution. When they fall in
                                // the same minute there is no gap to fill. Otherwise the reference
                                // minutes between the last update and the sensor's previous
                                // reading are copied in first.
                                if (DateUtils2.formatDate(
                                        Date(sc.lastStepToday),
                                        DateStyle.YYYY_MM_DD_HH_MM
                                    )
                                    == DateUtils2.formatDate(
                                        Date(today.lastUpdateTime),
                                        DateStyle.YYYY_MM_DD_HH_MM
                                    )
                                ) {
                                    FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                } else {
                                    FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                    copyHourlyData(today.lastUpdateTime, sc.lastStepToday)
                                }
                                // The start time here is the sensor's previous reading, so the new
                                // offset covers exactly the sensor interval
                                // lastStepToday..stepToday.
                                distributeSteps(
                                    sc.stepOffset,
                                    sc.stepToday,
                                    sc.lastStepToday,
                                    today.lastUpdateTime,
                                    sc.lastStepToday
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only moduleToday is nulled. The day history, referenceModuleToday and running totals stay in
     * storage, and the next loadState cannot take its same-day restore path. Unreadable JSON is
     * left untouched.
     */
    private fun clearHourlyCache() {
        //清理缓存的底层基座数据
        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val kv = getMmkv()
        var current: String? = null
        if (kv != null) {
            current = kv.decodeString(dataKey, null)
        }
        if (current != null) {
            try {
                // A parse failure is swallowed, so nothing is written and the stored string stays
                // as it was.
                val c = JSON.parseObject(current, ModuleFull::class.java)
                c.moduleToday = null
                if (null != kv) {
                    kv.encode(dataKey, JSON.toJSONString(c))
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Chooses a reference for today: the stored day seven days back, then the stored day one day
     * back, then the CommonModel template. A stored day is accepted only if toModuleToday finds
     * every hour filled. referenceMode records which one was used (7 or 1), and each choice is
     * reported through StatReporter.
     */
    private fun loadSavedToday(): ModuleToday {
        val kv = getMmkv()
        var current: String? = null
        if (kv != null) {
            current = kv.decodeString(dataKey, null)
        }
        if (current != null) {
            try {
                val stepRecords = JSON.parseObject(current, ModuleFull::class.java).stepRecord
                //以当前时间往前推7天，往前推1天，如果存在，以7天的为准，如果7天都没有，以1天的为准，如果1天都没有，以初始化模板为准
                val timeNow = System.currentTimeMillis()
                // Lookup keys are built with DateUtils2.roundTripMillis, the same function
                // saveToday uses for the keys it writes. 604800000 ms is seven days and 86400000
                // ms is one day.
                val standardSevenDaysAgo =
                    DateUtils2.roundTripMillis(DateUtils2.roundTripMillis(timeNow) - 604800000L)
                val hourModulesSevenDay = stepRecords[standardSevenDaysAgo]
                if (hourModulesSevenDay != null) {
                    val cloudModel = toModuleToday(hourModulesSevenDay)
                    if (cloudModel != null) {
                        //找到底层数据，以底层数据为准
                        cloudModel.createTime = standardSevenDaysAgo
                        cloudModel.referenceMode = 7
                        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        if (DebugConfig.isDebug()) {
                            FileLogger2.logMessage(cloudModel.toJson())
                        }
                        StatReporter.reportStep(cloudModel.toJson())
                        return cloudModel
                    }
                }
                val standardOneDayAgo =
                    DateUtils2.roundTripMillis(DateUtils2.roundTripMillis(timeNow) - 86400000L)
                val hourModulesOneDay = stepRecords[standardOneDayAgo]
                if (hourModulesOneDay != null) {
                    val cloudModel = toModuleToday(hourModulesOneDay)
                    if (cloudModel != null) {
                        //找到底层数据，以底层数据为准
                        cloudModel.createTime = standardOneDayAgo
                        cloudModel.referenceMode = 1
                        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        if (DebugConfig.isDebug()) {
                            FileLogger2.logMessage(cloudModel.toJson())
                        }
                        StatReporter.reportStep(cloudModel.toJson())
                        return cloudModel
                    }
                }
            } catch (e: Exception) {
            }
        }
        //底层没有数据，读取配置文件数据
        val initCloudModel: ModuleToday = ModuleToday()
        initCloudModel.stepRecord = CommonModel().getCommonRecord()
        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (DebugConfig.isDebug()) {
            FileLogger2.logMessage(initCloudModel.toJson())
        }
        StatReporter.reportStep(initCloudModel.toJson())
        return initCloudModel
    }

    /**
     * Returns null as soon as any hour has hasFill false, so a partly recorded day is never used
     * as a reference. The copied hours follow the set's iteration order. An empty set yields a
     * model with no hours.
     */
    private fun toModuleToday(modules: ConcurrentSkipListSet<ModuleHour>): ModuleToday? {
        modules.forEach {
            if (!it.hasFill) {
                return null
            }
        }
        val tempCloudModel = ModuleToday()
        tempCloudModel.stepRecord.clear()
        modules.forEach { tempCloudModel.stepRecord.add(it) }
        return tempCloudModel
    }

    /**
     * 加载状态
     */
    private fun loadState() {
        //第一步，读取上一次保存的底层数据，如果没有，读取配置
        val kv = getMmkv()
        var current: String? = null
        if (kv != null) {
            current = kv.decodeString(dataKey, null)
        }
        if (current != null) {
            try {
                val c = JSON.parseObject(current, ModuleFull::class.java)
                //读取当前日期
                var timeNow = System.currentTimeMillis()
                val todayModule = c.moduleToday
                val todayReference = c.referenceModuleToday
                // Restoring needs both the working model and its reference, and the working model
                // must have been created on the same calendar day. Otherwise the fallback below
                // rebuilds both.
                if (todayModule != null && todayReference != null) {
                    if (DateUtils4.isSameDay(todayModule.createTime, timeNow)) {
                        //一致的一天，以底层数据为准
                        savedToday = todayReference
                        currentToday = c.moduleToday
                        currentToday?.apply {
                            // Fills the minutes the app was not running, from the last update
                            // until now, with the restored reference's values. This path does not
                            // save, so the change lives only in memory until the next save.
                            copyHourlyData(this.lastUpdateTime, System.currentTimeMillis())
                        }
                        return
                    }
                }
            } catch (e: Exception) {
            }
        }
        //异常情况
        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Fallback path. A new reference is chosen and today starts as an empty model created now.
        // It is filled either by copying reference minutes from midnight to now or by spreading
        // baseTimestamp as a step total over that span, and it is saved at the end.
        savedToday = loadSavedToday()
        //初始化默认值，创建时间为当前时间
        val currentTime = System.currentTimeMillis()
        val tempCurrent: ModuleToday = ModuleToday()
        tempCurrent.createTime = currentTime
        currentToday = tempCurrent
        if (baseTimestamp == null) {
            //以底层数据为准
            copyHourlyData(DateUtils3.dayStartMillis(Date(currentTime)), currentTime)
        } else {
            //以配置数据为准
            //拿到今天开始的时间
            val startTime = DateUtils3.dayStartMillis(Date(currentTime))
            // Spreading baseTimestamp uses the reference's minute weights. For example, reference
            // minutes with weights 1 and 3 and a total of 400 receive 100 and 300.
            splitStepsIntoCurrent(startTime, currentTime, baseTimestamp!!.toDouble())
        }
        //更新底层
        saveCurrentToday()
    }

    /**
     * 跨天时，按每毫秒步数把步数补到之前的日期
     */
    private fun addSteps(
        stepOffset: Double,
        stepTime: Long,
        lastStepTime: Long,
        lastUpdateTime: Long
    ) {
        // Does anything only when lastUpdateTime and lastStepTime fall on different days. The rate
        // is steps per millisecond, with scale 100 and rounding mode 4 (half up). For example, 600
        // steps over 600000 ms gives 0.001.
        if (DateUtils2.daysBetween(
                DateUtils2.roundTripMillis(lastUpdateTime),
                DateUtils2.roundTripMillis(lastStepTime)
            ) > 0
        ) {
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val realStepNeedApply = BigDecimal(stepOffset).divide(
                BigDecimal(stepTime - lastStepTime),
                100,
                4
            ).toDouble()
            addStepsForPreviousDays(realStepNeedApply, lastStepTime, lastUpdateTime)
        }
    }

    /**
     * Fills whole days strictly between startTime's day and endTime's day, newest first, one day
     * per recursive call. With a previous reading on Monday 22:00 and a last update on Wednesday
     * 08:00, Tuesday is filled. The next step would be Monday 00:00, which is not after Monday
     * 22:00, so it stops.
     */
    private fun addStepsForPreviousDays(
        realStepNeedApply: Double,
        startTime: Long,
        endTime: Long
    ) {

        //在跨天的时候，循环补齐之前的每一天并更新底层缓存
        //从endTime的前一天开始，一直往前直到startTime
        val startAcrossDay = DateUtils2.addDays(Date(DateUtils3.dayStartMillis(Date(endTime))), -1)
        val startAcrossDayStart = startAcrossDay.time
        val endAcrossDayEnd = DateUtils3.dayEndMillis(startAcrossDay)

        // Ends the recursion once the candidate day starts at or before the sensor's previous
        // reading, so that partly covered day is never overwritten.
        if (startAcrossDayStart <= startTime) {
            return
        }

        //读取参考数据
        val saveToDay = loadSavedToday()

        // Each filled day gets its own model whose createTime is that day's start. saveToday files
        // the day under that key. It also records this past-day model as moduleToday until
        // currentToday is saved again.
        val tempToday: ModuleToday = ModuleToday()
        tempToday.createTime = startAcrossDayStart
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DateUtils2.formatDate(
                Date(startAcrossDayStart),
                DateStyle.YYYY_MM_DD_HH_MM
            ) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DateUtils2.formatDate(
                Date(endAcrossDayEnd),
                DateStyle.YYYY_MM_DD_HH_MM
            )
        }
        // The day's total is the rate multiplied by the day's length in milliseconds. It is
        // distributed with a reference freshly chosen relative to now, not relative to the day
        // being filled.
        splitStepsAcrossHours(
            startAcrossDayStart,
            endAcrossDayEnd,
            BigDecimal(realStepNeedApply).multiply(
                BigDecimal(
                    endAcrossDayEnd - startAcrossDayStart
                )
            ).toDouble(), tempToday, saveToDay
        )

        saveToday(tempToday)

        addStepsForPreviousDays(realStepNeedApply, startTime, startAcrossDayStart)
    }

    /**
     * 从参考数据拷贝两个时间之间的分钟数据到今天的数据
     */
    private fun copyHourlyData(currentTimeMillis: Long, lastSaveTime: Long) {
        // Copies reference minutes from the first time's minute up to, but not including, the
        // second time's minute. For example, 09:45 to 11:10 copies 09:45–09:59, all of hour 10 and
        // 11:00–11:09. Null reference minutes are skipped, and touched hours get hasFill.
        val mutableTodayModule = currentToday
        val referenceTodayModule = savedToday
        if (null != mutableTodayModule && null != referenceTodayModule) {
            val sH = DateUtils2.getHour(Date(currentTimeMillis))
            val eH = DateUtils2.getHour(Date(lastSaveTime))
            val sM = DateUtils2.getMinute(Date(currentTimeMillis))
            val eM = DateUtils2.getMinute(Date(lastSaveTime))
            // If the first hour is later than the second, neither branch runs and nothing is
            // copied, but lastUpdateTime is still set.
            if (sH == eH) {
                //两个时间在同一个小时
                for (index in sM until eM) {
                    val mivValue = referenceTodayModule.stepRecord[sH].stepMinute[index]
                    if (null != mivValue) {
                        mutableTodayModule.stepRecord[sH].hasFill = true
                        mutableTodayModule.stepRecord[sH].stepMinute[index] = mivValue
                    }
                }
            } else if (sH <= eH) {
                //多个小时
                for (index in sH..eH) {
                    // Middle hours cover all 60 minutes. Only the first hour starts at its own
                    // minute and only the last hour stops at its own minute.
                    var sm: Int = 0
                    var em: Int = 60
                    if (index == sH) {
                        //第一个小时
                        sm = sM
                    } else if (index == eH) {
                        //最后一个小时
                        em = eM
                    }
                    for (mIndex in sm until em) {
                        val mivValue = referenceTodayModule.stepRecord[index].stepMinute[mIndex]
                        if (null != mivValue) {
                            mutableTodayModule.stepRecord[index].hasFill = true
                            mutableTodayModule.stepRecord[index].stepMinute[mIndex] = mivValue
                        }
                    }
                }
            }
            // lastUpdateTime becomes the wall-clock time of this call, not the second argument.
            // The sensor branches compare against it on the next update.
            mutableTodayModule.lastUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * 分发步数
     * 按stepOffset在lastStepTime到stepTime之间的速率，把startTime之后的步数分配到今天，
     * 跨天时先补满上次更新那一天
     */
    private fun distributeSteps(
        stepOffset: Double,
        stepTime: Long,
        lastStepTime: Long,
        lastUpdateTime: Long,
        startTime: Long
    ) {
        // Rate = stepOffset / (stepTime − lastStepTime), applied to the part of the interval after
        // startTime. For example, 600 steps over 10 minutes with startTime 5 minutes before
        // stepTime assigns 300 steps to those 5 minutes.
        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val currentTime = System.currentTimeMillis()
        val daysBetween = DateUtils2.daysBetween(
            DateUtils2.roundTripMillis(stepTime),
            DateUtils2.roundTripMillis(lastUpdateTime)
        )
        // Same day: the assigned steps replace the minute values from startTime to stepTime in
        // currentToday, which is then saved.
        if (daysBetween == 0) {
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            splitStepsIntoCurrent(
                startTime,
                stepTime,
                BigDecimal(stepOffset).divide(
                    BigDecimal(stepTime - lastStepTime),
                    100,
                    4
                ).multiply(BigDecimal(stepTime - startTime)).toDouble()
            )
            saveCurrentToday()
        } else {
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // When stepTime lies on a later day, the old day receives its share up to its end
            // first. currentToday still holds that day here, so the save stores it under the old
            // day's key.
            val dayEnd = DateUtils3.dayEndMillis(Date(lastUpdateTime))
            val stepDuration = stepTime - lastStepTime
            splitStepsIntoCurrent(
                startTime,
                dayEnd,
                BigDecimal(stepOffset).divide(
                    BigDecimal(stepDuration),
                    100,
                    4
                ).multiply(BigDecimal(dayEnd - startTime)).toDouble()
            )
            saveCurrentToday()
            // Exactly one day later: a new reference and a new currentToday are created. The
            // remainder of the interval, from today's midnight to stepTime, is then spread at the
            // same rate.
            if (daysBetween == 1) {
                //跨了一天，新建今天的数据
                FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                savedToday = loadSavedToday()
                val tempCurrent = ModuleToday()
                tempCurrent.createTime = currentTime
                currentToday = tempCurrent
                val dayStart = DateUtils3.dayStartMillis(Date(currentTime))
                splitStepsIntoCurrent(
                    dayStart,
                    stepTime,
                    BigDecimal(stepOffset).divide(
                        BigDecimal(stepDuration),
                        100,
                        4
                    ).multiply(BigDecimal(stepTime - dayStart)).toDouble()
                )
                saveCurrentToday()
            } else {
                // A gap other than 0 or 1 is not distributed. The stored today is cleared and
                // loadState rebuilds the current day.
                FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                clearHourlyCache()
                loadState()
            }
        }
    }

    /**
     * Targets currentToday with savedToday as the weights. The second parameter is an end time
     * despite its name.
     */
    private fun splitStepsIntoCurrent(
        beginTimeMillis: Long,
        baseTimestamp: Long,
        stepOffset: Double
    ) {
        splitStepsAcrossHours(
            beginTimeMillis,
            baseTimestamp,
            stepOffset,
            currentToday,
            savedToday
        )
    }

    /**
     * Overwrites, rather than adds to, each minute in the range with its share of stepOffset. The
     * share is the minute's reference value divided by the sum of the reference values over the
     * same range. For example, weights 2, 3 and 5 (sum 10) with 40 steps give 8, 12 and 20.
     */
    private fun splitStepsAcrossHours(
        beginTimeMillis: Long,
        baseTimestamp: Long,
        stepOffset: Double,
        mutableTodayModel: ModuleToday?,
        tempReferenceTodayModule: ModuleToday?
    ) {
        if (null != mutableTodayModel && null != tempReferenceTodayModule) {
            val sH = DateUtils2.getHour(Date(beginTimeMillis))
            val eH = DateUtils2.getHour(Date(baseTimestamp))
            val sM = DateUtils2.getMinute(Date(beginTimeMillis))
            val eM = DateUtils2.getMinute(Date(baseTimestamp))
            if (sH == eH) {
                //两个时间在同一个小时
                //计算小时内分钟总步数
                var hourStep = BigDecimal(0)
                for (index in sM until eM) {
                    val mivValue = tempReferenceTodayModule.stepRecord[sH].stepMinute[index]
                    if (mivValue != null) {
                        hourStep = hourStep.add(BigDecimal(mivValue))
                    }
                }
                for (index in sM until eM) {
                    val mivValue = tempReferenceTodayModule.stepRecord[sH].stepMinute[index]
                    // When every reference minute in the range is null or zero the sum is zero, so
                    // nothing is written and no division is attempted.
                    if (null != mivValue && hourStep.signum() != 0) {
                        mutableTodayModel.stepRecord[sH].hasFill = true
                        mutableTodayModel.stepRecord[sH].stepMinute[index] =
                            BigDecimal(mivValue).divide(hourStep, 100, 4).multiply(
                                BigDecimal(stepOffset)
                            ).toDouble()
                    }
                }
            } else if (sH <= eH) {
                //多个小时
                //计算总共间隔步数
                var layerStep = BigDecimal(0)
                // Hour and minute bounds match copyHourlyData. The first pass sums the weights and
                // the second pass writes the shares, so both passes must use identical ranges for
                // the shares to add up to stepOffset.
                for (index in sH..eH) {
                    var sm: Int = 0
                    var em: Int = 60
                    if (index == sH) {
                        //第一个小时
                        sm = sM
                    } else if (index == eH) {
                        //最后一个小时
                        em = eM
                    }
                    for (mIndex in sm until em) {
                        val mivValue =
                            tempReferenceTodayModule.stepRecord[index].stepMinute[mIndex]
                        if (null != mivValue) {
                            layerStep = layerStep.add(BigDecimal(mivValue))
                        }
                    }
                }
                for (index in sH..eH) {
                    var sm: Int = 0
                    var em: Int = 60
                    if (index == sH) {
                        //第一个小时
                        sm = sM
                    } else if (index == eH) {
                        //最后一个小时
                        em = eM
                    }
                    for (mIndex in sm until em) {
                        val mivValue =
                            tempReferenceTodayModule.stepRecord[index].stepMinute[mIndex]
                        if (null != mivValue && layerStep.signum() != 0) {
                            mutableTodayModel.stepRecord[index].hasFill = true
                            mutableTodayModel.stepRecord[index].stepMinute[mIndex] =
                                BigDecimal(mivValue).divide(layerStep, 100, 4).multiply(
                                    BigDecimal(stepOffset)
                                ).toDouble()
                        }
                    }
                }
            }
            // Set even when nothing was written, for example when the start hour is later than the
            // end hour or all weights are zero.
            mutableTodayModel.lastUpdateTime = System.currentTimeMillis()
        }
    }

    private fun saveCurrentToday() {
        saveToday(currentToday)
    }

    /**
     * Merges the given day into the stored ModuleFull, creating a new one if nothing is stored or
     * the JSON cannot be parsed. A null model writes nothing.
     */
    private fun saveToday(todayModule: ModuleToday?) {
        FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (null != todayModule) {
            val kv = getMmkv()
            var current: String? = null
            if (kv != null) {
                current = kv.decodeString(dataKey, null)
            }
            var moduleFull: ModuleFull? = null
            if (current != null) {
                try {
                    moduleFull = JSON.parseObject(current, ModuleFull::class.java)
                } catch (e: Exception) {
                }
            }
            if (moduleFull == null) {
                moduleFull = ModuleFull()
            }
            val record = moduleFull.stepRecord
            val stepHourSet = ConcurrentSkipListSet<ModuleHour>()
            // Hours that have no createTime get the day's createTime before being added to the
            // sorted set that replaces any set stored for that day.
            todayModule.stepRecord.forEach {
                if (0L == it.createTime) {
                    it.createTime = todayModule.createTime
                }
                stepHourSet.add(it)
            }
            record.put(DateUtils2.roundTripMillis(todayModule.createTime), stepHourSet)
            //删除超过7天的记录
            val recordIterator = record.keys.iterator()
            val deletelist = ArrayList<Long>()
            while (recordIterator.hasNext()) {
                val time = recordIterator.next()
                val difference =
                    DateUtils2.daysBetween(
                        DateUtils2.roundTripMillis(System.currentTimeMillis()),
                        DateUtils2.roundTripMillis(time)
                    )
                // Days whose DateUtils2.daysBetween from now exceeds 7 are pruned. Removal happens
                // after iteration, through a separate list.
                if (difference > 7) {
                    deletelist.add(time)
                }
            }
            deletelist.forEach {
                record.remove(it)
            }
            moduleFull.stepRecord = record
            // moduleToday and referenceModuleToday are overwritten on every save. loadState's
            // same-day restore reads them back.
            moduleFull.moduleToday = todayModule
            moduleFull.referenceModuleToday = savedToday
            val json = JSON.toJSONString(moduleFull)
            DebugConfig.isDebug()
            if (null != kv) {
                kv.encode(dataKey, json)
            }
        }
    }

    private fun getHandler() = threadHandler.value
    private fun getMmkv(): MMKV? = mmkvLazy.value

    //计算这一天中当前时间的步数
    @Synchronized
    fun getTodaySteps(): Int {
        // Returns 0 before loadState has created currentToday. Otherwise it returns the model's
        // sum up to now.
        val today = currentToday
        if (null != today) {
            val sum = today.sumStepsToNow()
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sum)
            return sum
        } else {
            FileLogger2.logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return 0
        }
    }

    /**
     * Compresses with level 9 and flag true, then encodes as single-line Base64 text. decodeData
     * reverses this with the same arguments.
     */
    fun encodeData(data: String): String {
        val zipData = ZipCodec.deflateToBytes(data, 9, true)
        return String(Base64.encode(zipData, Base64.NO_WRAP), StandardCharsets.UTF_8)
    }

    fun decodeData(data: String): String {
        val zipData = Base64.decode(data, Base64.NO_WRAP)
        val result = ZipCodec.inflateToString(zipData, 9, true)
        return result
    }

    @Synchronized
    fun getStepsSince(timeBase: Long): Int {
        // Both times are reduced to day starts. A base day of today returns today's steps, a
        // future day returns 0, and a past day adds stored history to today's steps.
        val timeTarget = DateUtils3.dayStartMillis(Date(timeBase))
        val timeNow = DateUtils3.dayStartMillis(Date(System.currentTimeMillis()))
        if (timeTarget == timeNow) {
            return getTodaySteps()
        } else if (timeNow > timeTarget) {
            val kv = getMmkv()
            var current: String? = null
            if (kv != null) {
                current = kv.decodeString(dataKey, null)
            }
            if (current != null) {
                try {
                    val full = JSON.parseObject(current, ModuleFull::class.java)
                    val totalStepEndTime = full.totalStepEndTime
                    //开始时间
                    val timeStart = if (totalStepEndTime > 0) {
                        totalStepEndTime + 86400000L
                    } else {
                        timeTarget
                    }
                    var totalStep = full.totalStep
                    val stepRecord = full.stepRecord
                    // Day starts are taken 86400000 ms apart, from the start day up to and
                    // including today's start.
                    val sections =
                        (timeStart..timeNow step 86400000L)
                    var lastTimeDay = 0L
                    for (section in sections) {
                        // Today is skipped here because getTodaySteps adds it at the end.
                        if (section == timeNow) {
                            //今天不统计
                            if (DebugConfig.isDebug()) {
                                FileLogger2.logMessage(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            + DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                            }
                            break
                        }
                        if (DebugConfig.isDebug()) {
                            FileLogger2.logMessage(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        + DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                        + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        }
                        val module = stepRecord[section]
                        if (module != null) {
                            if (DebugConfig.isDebug()) {
                                FileLogger2.logMessage(
                                    DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                            }
                            // A stored day counts only if every hour is filled. A partial or
                            // missing day contributes the CommonModel template's total instead.
                            val tempModule = toModuleToday(module)
                            if (tempModule != null) {
                                if (DebugConfig.isDebug()) {
                                    FileLogger2.logMessage(
                                        DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                                + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    )
                                }
                                totalStep += tempModule.getTotalSteps()
                            } else {
                                val tempCloudModel = ModuleToday()
                                tempCloudModel.stepRecord = CommonModel().getCommonRecord()
                                if (DebugConfig.isDebug()) {
                                    FileLogger2.logMessage(
                                        DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                                + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    )
                                }
                                totalStep += tempCloudModel.getTotalSteps()
                            }
                        } else {
                            if (DebugConfig.isDebug()) {
                                FileLogger2.logMessage(
                                    DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                FileLogger2.logMessage(
                                    DateUtils2.formatDate(Date(section), DateStyle.YYYY_MM_DD)
                                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                            }
                            //如果底层分钟数据不存在，则使用默认数据进行累加
                            val tempCloudModel = ModuleToday()
                            tempCloudModel.stepRecord = CommonModel().getCommonRecord()
                            totalStep += tempCloudModel.getTotalSteps()
                        }
                        lastTimeDay = section
                    }
                    // Persisting the running total and the last counted day makes a later call add
                    // only new days. For example, with totalStepEndTime on Monday and today
                    // Thursday, only Tuesday and Wednesday are added, and totalStepEndTime becomes
                    // Wednesday.
                    full.totalStep = totalStep
                    if (lastTimeDay > 0) {
                        full.totalStepEndTime = lastTimeDay
                    }
                    val json = JSON.toJSONString(full)
                    if (null != kv) {
                        kv.encode(dataKey, json)
                    }
                    return totalStep + getTodaySteps()
                } catch (e: Exception) {
                }
            }
            // Returns 0 when nothing is stored or the stored JSON cannot be read.
            return 0
        } else {
            return 0
        }
    }

}
