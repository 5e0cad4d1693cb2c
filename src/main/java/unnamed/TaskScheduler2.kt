package unnamed

/** A source of step counts that StepCounterService reads: today's steps, steps since a time, live updates. */
interface TaskScheduler2 {

    /** Hands the steps walked since [start] (millis) to [onStepChange]. */
    fun getStepsSince(start: Long, onStepChange: ActionFunction<Int, Unit>)

    /** Hands today's steps to [onStepChange] now and as they change; answers whether the source counts. */
    fun startStepCounter(onStepChange: ActionFunction<Int, Unit>): Boolean

    /** Hands today's steps to [onStepChange] once. */
    fun getCurrentStep(onStepChange: ActionFunction<Int, Unit>)

    /** Stops the updates that [startStepCounter] started for [onStepChange]. */
    fun stopStepCounter(onStepChange: ActionFunction<Int, Unit>)

    /** Starts the source's data collection. */
    fun doStart()
}

/** The same step source under the name its counters implement. */
typealias TimedCallbackSource = TaskScheduler2
