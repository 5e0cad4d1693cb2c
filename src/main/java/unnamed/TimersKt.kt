@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.PublishedApi

@kotlin.internal.InlineOnly
public inline fun fixedRateTimer(
	name: String? = null,
	daemon: Boolean = false,
	startAt: Date,
	period: Long,
	noinline action: Callback2<TimerTask, Unit>
): Timer = newTimer(name, daemon).apply {
	scheduleAtFixedRate(timerTask(action), startAt, period)
}

@kotlin.internal.InlineOnly
public inline fun timerTask(noinline action: Callback2<TimerTask, Unit>): TimerTask = ActionTimerTask(action)

@kotlin.internal.InlineOnly
public inline fun Timer.timer(startAt: Date, noinline action: Callback2<TimerTask, Unit>): TimerTask = timerTask(action).also {
	schedule(it, startAt)
}

@kotlin.internal.InlineOnly
public inline fun Timer.timer(delay: Long, noinline action: Callback2<TimerTask, Unit>): TimerTask = timerTask(action).also {
	schedule(it, delay)
}

@kotlin.internal.InlineOnly
public inline fun Timer.timer(startAt: Date, period: Long, noinline action: Callback2<TimerTask, Unit>): TimerTask = timerTask(action).also {
	schedule(it, startAt, period)
}

@kotlin.internal.InlineOnly
public inline fun Timer.timer(delay: Long, period: Long, noinline action: Callback2<TimerTask, Unit>): TimerTask = timerTask(action).also {
	schedule(it, delay, period)
}

@kotlin.internal.InlineOnly
public inline fun Timer.fixedRateTimer(startAt: Date, period: Long, noinline action: Callback2<TimerTask, Unit>): TimerTask = timerTask(action).also {
	scheduleAtFixedRate(it, startAt, period)
}

@kotlin.internal.InlineOnly
public inline fun Timer.fixedRateTimer(delay: Long, period: Long, noinline action: Callback2<TimerTask, Unit>): TimerTask = timerTask(action).also {
	scheduleAtFixedRate(it, delay, period)
}

@kotlin.internal.InlineOnly
public inline fun timer(
	name: String? = null,
	daemon: Boolean = false,
	startAt: Date,
	period: Long,
	noinline action: Callback2<TimerTask, Unit>
): Timer = newTimer(name, daemon).apply {
	schedule(timerTask(action), startAt, period)
}

@kotlin.internal.InlineOnly
public inline fun fixedRateTimer(
	name: String? = null,
	daemon: Boolean = false,
	initialDelay: Long = 0,
	period: Long,
	noinline action: Callback2<TimerTask, Unit>
): Timer = newTimer(name, daemon).apply {
	scheduleAtFixedRate(timerTask(action), initialDelay, period)
}

@kotlin.internal.InlineOnly
public inline fun timer(
	name: String? = null,
	daemon: Boolean = false,
	delay: Long = 0,
	period: Long,
	noinline action: Callback2<TimerTask, Unit>
): Timer = newTimer(name, daemon).apply {
	schedule(timerTask(action), delay, period)
}

@PublishedApi
internal fun newTimer(name: String?, daemon: Boolean): Timer =
	if (name == null) Timer(daemon) else Timer(name, daemon)
