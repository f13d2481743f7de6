package com.briralia.handshop.task.task_target.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One tier of a task's end reward: ranks [startRank] to [endRank] get [reward] (in cents). */
@Parcelize
class RewardInfo(
    var startRank: Long? = null,
    var endRank: Long? = null,
    var reward: Long = 0
) : Parcelable
