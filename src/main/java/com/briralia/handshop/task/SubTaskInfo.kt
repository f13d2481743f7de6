package com.briralia.handshop.task

import com.briralia.handshop.modle.SelectContentInfo
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.task.task_target.model.TaskTarget

/**
 * One piece of work of a task as the task center shows it: the targets of the same [type] and content
 * ([buzType], [buzIdList]) grouped together; [content] is the chosen content, when the task names one.
 */
class SubTaskInfo(
    var type: Int = 0,
    var buzType: Int = 0,
    var buzIdList: String? = null,
    var content: Any? = null,
    var targetList: MutableList<TaskTarget>? = null
) {
    override fun toString() = "SubTaskInfo(type=$type, buzType=$buzType, buzIdList=$buzIdList, targets=${targetList?.size})"
}

/** A sub-task about one chosen piece of content (rather than any content of its kind). */
fun SubTaskInfo.isCustomType(): Boolean = !buzIdList.isNullOrEmpty() && content != null

/** The task's targets grouped into sub-tasks, in the order of their first target. */
fun TaskCenterContentModel.toSubTaskList(): MutableList<SubTaskInfo> =
    staffQuotaList.groupBy { Triple(it.type, it.buzType, it.buzIdList) }.map { (key, targets) ->
        val content = contentList.firstOrNull { key.third != null && it.buzIdList == key.third }
        SubTaskInfo(key.first, key.second, key.third,
            content?.let { SelectContentInfo(it.contentType, it) }, targets.toMutableList())
    }.toMutableList()
