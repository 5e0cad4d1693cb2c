package unnamed

import java.util.concurrent.CopyOnWriteArrayList

object DeferredTaskQueue {
    private val pendingTasks =
        CopyOnWriteArrayList<NamedRunnable>()

    /**
     * 将 [taskRunnable] 加入待处理队列，供后续 flush action 触发时执行。
     *
     */
    fun enqueue(taskRunnable: NamedRunnable?) {
        if (taskRunnable == null) return
        if (pendingTasks.contains(taskRunnable)) return
        StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + taskRunnable.name
        }
        pendingTasks.add(taskRunnable)
    }

    /**
     * 提供 flush 动作，执行并清空待处理队列。
     *
     */
    val flushAction: Action = Action {
        flushPending()
    }

    private fun flushPending() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (pendingTasks.isEmpty()) return
        for (item in pendingTasks) {
            item.run()
        }
        pendingTasks.clear()
    }
}
