package unnamed

import com.blankj.utilcode.util.TimeUtils
import com.syvetor.step.utils.UserGroupTestManager
import java.text.SimpleDateFormat
import java.util.Locale

class FrequencyController private constructor() {
    private var loader: ScreenStatusReceiver? = null

    /** 当前次数 */
    private var failCount: Int = 0
    /** 失败次数上限 */
    private var maxFailures: Int = 3
    /** 时间间隔 */
    private var intervalMillis: Long = 10 * 60 * 1000L
    /** 上次调用时间 */
    private var lastShownTime: Long = -1
    /** 最后一次更改日期 */
    private var lastDate: String = ""

    init {
        val interval = UserGroupTestManager.getInstance().secondaryPairValue

        if (interval.isNotEmpty()) {
            try {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + interval.toLong() + ""
                }
                intervalMillis = interval.toLong() * 1000
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val times = UserGroupTestManager.getInstance().tertiaryPairValue

        if (times.isNotEmpty()) {
            try {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + times.toInt()
                }
                maxFailures = times.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun isWithinInterval(): Boolean {
        if (lastShownTime < 0) return false
        StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (System.currentTimeMillis() - lastShownTime)
        }
        return (System.currentTimeMillis() - lastShownTime < intervalMillis)
    }

    private fun refreshLimit(): Boolean {
        if (lastDate.isEmpty()) {
            lastDate = currentDateString()
        } else if (lastDate != currentDateString()) {
            lastDate = TimeUtils.getNowString(
                SimpleDateFormat(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), Locale.getDefault()
                )
            )
            failCount = 0
        }
        return (failCount >= maxFailures)
    }

    private fun currentDateString(): String {
        return TimeUtils.getNowString(
            SimpleDateFormat(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), Locale.getDefault()
            )
        )
    }

    fun start() {
        val receiver = ScreenStatusReceiver(AppHelper.getApp())
        receiver.setScreenStatusListener(object : ScreenStatusReceiver.ScreenStatusListener {
            override fun onScreenOn() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                if (DebugSettings.enabled) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else if (isWithinInterval()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intervalMillis
                    }
                    return
                } else if (refreshLimit()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + maxFailures
                    }
                    return
                } else {
                    EventTracker2.getInstance().track()
                    lastShownTime = System.currentTimeMillis()
                    failCount += 1
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + failCount
                    }
                }
            }

            override fun onScreenOff() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }

            override fun onUserPresent() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
        })

        receiver.register()
        this.loader = receiver
    }

    companion object {
        val shared: FrequencyController = Instance.shared

        object Instance {
            val shared: FrequencyController = FrequencyController()
        }
    }
}
