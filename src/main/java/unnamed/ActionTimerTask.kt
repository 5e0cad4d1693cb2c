package unnamed

import java.util.TimerTask

class ActionTimerTask(val action: Callback2<TimerTask, Unit>) : TimerTask() {
	override fun run() = action(this)
}
