/*
 * Adapts the InnerAutoLeanStepCounter singleton to the TimedCallbackSource callback interface.
 * Each query reads the singleton and hands the value to the callback on the calling thread.
 * startStepCounter instead runs an RxJava timer that pushes today's count again and again. Timer
 * subscriptions are kept in a map keyed by the callback object, so stopStepCounter must be given
 * the same callback that started them.
 */
package com.syvetor.step.step.inner

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.ActionFunction
import unnamed.TimedCallbackSource

class InnerStepCounter : TimedCallbackSource {
    /**
     * Looked up by callback equality, so a callback that is not in the map makes stopStepCounter
     * do nothing.
     */
    private val disposables = HashMap<ActionFunction<Int, Unit>, Disposable>()

    override fun getStepsSince(timeMillis: Long, callback: ActionFunction<Int, Unit>) {
        InnerAutoLeanStepCounter.getInstance().getStepsSince(timeMillis).let {
            callback.invoke(it)
        }
    }

    override fun startStepCounter(callback: ActionFunction<Int, Unit>): Boolean {

        // The first tick fires at once and then every 60 seconds on the io scheduler, so the
        // callback runs on a background thread.
        Observable.interval(0, 60, TimeUnit.SECONDS, Schedulers.io())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposables[callback] = d
                }

                override fun onNext(t: Long) {
                    // Every tick, forward today's step count to the callback
                    getCurrentStep {
                        callback.invoke(it)
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
        return true
    }

    override fun getCurrentStep(callback: ActionFunction<Int, Unit>) {
        InnerAutoLeanStepCounter.getInstance().getTodaySteps().also {
            callback.invoke(it)
        }
    }

    override fun doStart() {
        InnerAutoLeanStepCounter.getInstance().fetchConfig()
    }

    override fun stopStepCounter(callback: ActionFunction<Int, Unit>) {
        disposables[callback]?.dispose()
    }
}
