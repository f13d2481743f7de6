package com.briralia.handshop.task.task_target.model

/** One period of a recurring task: the task of that period is [taskId]; equal when the period's times and cycle are. */
class TaskTime(
    var startTime: Long = 0,
    var endTime: Long? = null,
    var cycle: Int = 0
) {
    var id: Long = 0
    var taskId: Long? = null

    override fun equals(other: Any?): Boolean =
        other is TaskTime && other.startTime == startTime && other.endTime == endTime && other.cycle == cycle

    override fun hashCode(): Int = (startTime * 31 + (endTime ?: 0)).toInt() * 31 + cycle
}
