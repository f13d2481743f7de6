package com.briralia.handshop.modle

import android.os.Parcelable
import com.briralia.handshop.task.SubTaskInfo
import com.briralia.handshop.task.task_target.model.TaskTarget
import com.fasterxml.jackson.annotation.JsonIgnore
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A brand's task as the staff task center lists it: the [task], the brand shop ([bossOrgId], [bossOrgInfo]),
 * the staff member's targets ([staffQuotaList]) and the content the task names ([contentList]).
 */
@Parcelize
class TaskCenterContentModel(
    var task: Task = Task(),
    var bossOrgId: Long = 0,
    var bossOrgInfo: BossOrgInfo? = null,
    var selectId: Long? = null,
    var staffQuotaList: List<TaskTarget> = emptyList(),
    var contentList: List<TaskContent> = emptyList()
) : Parcelable {
    @IgnoredOnParcel
    @JsonIgnore
    var subTaskList: MutableList<SubTaskInfo>? = null
}

@Parcelize
class BossOrgInfo(var logo: String? = null, var orgName: String? = null) : Parcelable

/**
 * A piece of content a task names: goods, live, activity or moment ([contentType], as SelectContentInfo's
 * types), its [title], [cover] and, for an activity, its [label].
 */
@Parcelize
class TaskContent(
    var buzIdList: String? = null,
    var contentType: Int = 0,
    var title: String? = null,
    var cover: String? = null,
    var label: String? = null,
    var video: Boolean = false,
    var living: Boolean = false
) : Parcelable

/** How many of the staff member's tasks are in progress and ended. */
class TaskCountDto(var goingNum: Int = 0, var endNum: Int = 0)

/** The task center's header: unfinished targets, expected reward and income (in cents). */
class TaskNewCount(var targetNum: Long = 0, var expectReward: Long = 0, var cashAmount: Long = 0)

/** One choice of a list: its [id] and the text shown. */
class KeyValue(val id: Int, val value: CharSequence)
