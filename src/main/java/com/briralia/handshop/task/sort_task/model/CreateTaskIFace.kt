package com.briralia.handshop.task.sort_task.model

/** The values a staff task is made with. */
interface CreateTaskIFace {
    /** How a task list is sorted. */
    enum class Style(val value: Int) { SORT_CHECK(1), SORT_TIME(2) }

    /** How often a task starts again. */
    enum class TaskCycle(val value: Int) { CYCLE_DAY(1), CYCLE_WEEK(2), CYCLE_MONTH(3), CYCLE_STAGE(4) }
}
