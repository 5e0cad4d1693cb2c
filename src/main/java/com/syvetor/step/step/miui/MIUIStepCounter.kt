/*
 * Reads step records from a content provider at AppConstants.BASE_URI and reports a summed step
 * count through callbacks. getCurrentStep calls getStepsSince with the current time, and
 * getStepsSince hands the work to the BackgroundExecutor. On that thread, the companion's
 * getStartToEndStep queries records from the start of the start day to the end of today and sums
 * the steps of modes 1, 2 and 3. If the query yields null, InnerStepCounter supplies the count
 * instead. startStepCounter repeats getCurrentStep every five minutes on an RxJava IO thread,
 * keying each subscription by its callback so stopStepCounter can dispose it.
 */
package com.syvetor.step.step.miui

import com.syvetor.step.step.inner.InnerStepCounter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import unnamed.AppConstants
import unnamed.AppHelper
import unnamed.BackgroundExecutor
import unnamed.MiuiFeatureChecker
import unnamed.StringDecoder
import unnamed.TaskScheduler2

/**
 * MIUI 计步器
 */
class MIUIStepCounter : TaskScheduler2 {

    /**
     * Maps each callback passed to startStepCounter to its interval subscription. stopStepCounter
     * looks up the same lambda instance, so a different instance with the same body finds nothing.
     */
    private val disposables = hashMapOf<(Int) -> Unit, Disposable>()

    companion object {
        private val PROJECTION = arrayOf<String>()

        fun isSupported(): Boolean {
            return unnamed.MiuiFeatureChecker.isXiaomiFeatureEnabled()
        }

        private fun getStartToEndStep(
            miuiStepCounter: MIUIStepCounter,
            start: Long,
            onStepChange: (Int) -> Unit
        ) {
            fun StartToEndStep() {

                // Both bounds are epoch milliseconds as strings, running from the start of the day
                // containing start to the end of today. For example, a start of 10:00 yesterday
                // covers all of yesterday and today.
                val totalStepRecords = miuiStepCounter.queryStepRecords(
                    unnamed.StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    arrayOf(
                        unnamed.DateUtils3.dayStartMillis(Date(start)).toString(),
                        unnamed.DateUtils3.dayEndMillis(
                            Date(System.currentTimeMillis())
                        ).toString()
                    )
                )

                if (totalStepRecords != null) {
                    // The sum is kept as a Long and narrowed with toInt when reported. Records of
                    // other modes add nothing, so an empty list reports 0.
                    var ss = 0L
                    for (stepRecord in totalStepRecords) {
                        // 只统计 mode 1、2、3 的记录
                        when (stepRecord.mMode) {
                            1, 2, 3 -> {
                                ss += stepRecord.mSteps.toLong()
                            }
                        }
                    }
                    onStepChange(ss.toInt())
                } else {
                    unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // 查询失败时改用内置计步器
                    val innerStepCounter = InnerStepCounter()
                    // Used when the resolver or cursor is null. The callback receives the inner
                    // counter's value unchanged.
                    innerStepCounter.getCurrentStep {
                        onStepChange(it)
                    }
                }
            }
            StartToEndStep()
        }
    }

    class StepRecord(
        var id: Int = 0,
        val mBeginTime: Long = 0L,
        val mEndTime: Long = 0L,
        val mMode: Int = 0,
        val mSteps: Int = 0,
    )

    /**
     * 在后台线程获取从 start 到当前时间的计步
     */
    override fun getStepsSince(start: Long, onStepChange: (Int) -> Unit) {
        /**
         * Returns at once, and the callback later runs on the executor's thread, not the caller's.
         */
        BackgroundExecutor.getInstance().execute {
            getStartToEndStep(this, start, onStepChange)
        }
    }

    /**
     * Starts a timer that fires immediately and then every five minutes, each tick calling
     * getCurrentStep. The returned flag is the result of isSupported, and the timer is started
     * either way.
     */
    override fun startStepCounter(onStepChange: (Int) -> Unit): Boolean {
        val isSupport = isSupported()
        //订阅IO线程
        Observable.interval(0, 5L, TimeUnit.MINUTES, Schedulers.io())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Stores the subscription before the first tick so stopStepCounter can cancel
                    // it.
                    disposables[onStepChange] = d
                }

                override fun onNext(aLong: Long) {
                    unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    getCurrentStep { steps ->
                        unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        unnamed.StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + steps
                        // Runs on the background executor thread, once per tick.
                        onStepChange(steps)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        return isSupport
    }

    // 获取截至当前的计步
    override fun getCurrentStep(onStepChange: (Int) -> Unit) {
        // Passing now as start limits the range to the current day, from its day start to its day
        // end.
        getStepsSince(System.currentTimeMillis(), onStepChange)
    }

    override fun stopStepCounter(onStepChange: (Int) -> Unit) {
        // Disposes the timer but leaves the map entry in place. An unregistered callback is
        // ignored through the safe call.
        disposables[onStepChange]?.dispose()
    }

    override fun doStart() {
    }

    /**
     * Returns null when the resolver or cursor is null. Otherwise it returns a list in cursor
     * order, which is empty when the cursor has no rows.
     */
    private fun queryStepRecords(selection: String, selectionArgs: Array<out String>): LinkedList<StepRecord>? {
        val contentResolver = AppHelper.getApp().contentResolver
        val cursor = contentResolver?.query(
            AppConstants.BASE_URI,
            PROJECTION,
            selection,
            selectionArgs,
            unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        return cursor?.let { notNullCursor ->
            val stepList = LinkedList<StepRecord>()
            if (notNullCursor.moveToFirst()) {
                do {
                    // Columns are read by position as id, begin time, end time, mode and steps,
                    // matching the parameter order of StepRecord.
                    stepList.add(
                        StepRecord(
                            notNullCursor.getInt(0),
                            notNullCursor.getLong(1),
                            notNullCursor.getLong(2),
                            notNullCursor.getInt(3),
                            notNullCursor.getInt(4),
                        )
                    )
                } while (notNullCursor.moveToNext())
            }
            notNullCursor.close()
            stepList
        }
    }
}
