package com.briralia.handshop.modle

import android.os.Parcelable
import com.briralia.handshop.Config
import com.briralia.handshop.task.sort_task.model.CreateTaskIFace
import com.briralia.handshop.task.task_target.model.RewardInfo
import kotlinx.parcelize.Parcelize

/**
 * A staff task (one period of it, for a recurring one): [sourceId] is the task all its periods share; [cycle]
 * one of CreateTaskIFace.TaskCycle; [top] 1 when headquarters released it; [handOff] 1 when it has no deadline.
 */
@Parcelize
class Task(
    var id: Long = 0,
    var sourceId: Long = 0,
    var title: String? = null,
    var startTime: Long = 0,
    var endTime: Long? = null,
    var cycle: Int = CreateTaskIFace.TaskCycle.CYCLE_STAGE.value,
    var cycleNum: Int = 0,
    var handOff: Int? = null,
    var isClose: Boolean = false,
    var isShowHeaderLabel: Boolean = false,
    var scoreRank: Int? = null,
    var top: Int = 0,
    var rewardInfoList: List<RewardInfo>? = null
) : Parcelable {

    fun notNullStartTime(): Long = startTime

    fun isTopBool(): Boolean = top == 1

    companion object {
        /** A span of time as "x天x小时", "x小时x分" or "x分". */
        @JvmStatic
        fun timeDes(millis: Long): String {
            val minutes = millis.coerceAtLeast(0) / 60_000
            val days = minutes / (24 * 60)
            val hours = minutes / 60 % 24
            return when {
                days > 0 -> "${days}天${hours}小时"
                hours > 0 -> "${hours}小时${minutes % 60}分"
                else -> "${minutes % 60}分"
            }
        }
    }
}

/** The period a task covers, and for a running one the time left: "2024-5-1~2024-5-7 剩余2天3小时". */
fun Task.taskTimeDesc(): CharSequence {
    val now = Config.serverTime()
    val end = endTime
    val period = when (cycle) {
        CreateTaskIFace.TaskCycle.CYCLE_DAY.value -> startTime.formatDateTime("yyyy-M-d")
        CreateTaskIFace.TaskCycle.CYCLE_STAGE.value -> startTime.formatDateTime("yyyy-MM-dd HH:mm") + "~" +
            (if (handOff.isTrue() && !isClose) "暂无截止时间" else end.formatDateTime("yyyy-MM-dd HH:mm"))
        else -> startTime.formatDateTime("yyyy-M-d") + "~" + end.formatDateTime("yyyy-M-d")
    }
    return when {
        isClose -> "$period 已结束"
        end != null && now in startTime..end -> "$period 剩余${Task.timeDes(end - now)}"
        else -> period
    }
}
