package com.briralia.handshop.task.task_target.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One target of a staff task: what kind of work it asks for ([type], with [buzType] and [buzIdList] naming the
 * content), which quota it counts ([quotaCode], [targetType]), how far the staff member is ([finishNum] of
 * [targetNum]) and for which shop. [checkType] 1 means the work is handed in for review by hand.
 */
@Parcelize
class TaskTarget(
    var type: Int = 0,
    var buzType: Int = 0,
    var buzIdList: String? = null,
    var quotaCode: String = "",
    var quotaName: String? = null,
    var targetType: String = "",
    var targetNum: Long = 0,
    var finishNum: Long = 0,
    var checkType: Int = 0,
    var topOrgId: Long? = null,
    var bossOrgId: Long? = null
) : Parcelable {

    fun isManual(): Boolean = checkType == 1

    companion object {
        const val TARGETTYPE_PROMOTE = 1
        const val TARGETTYPE_INVITE = 2
        const val TARGETTYPE_CUSTOMER_FOLLOW = 3
        const val TARGETTYPE_RELEASE_MOMENT = 4
        const val TARGETTYPE_BDYL = 5
        const val TARGETTYPE_TICTOK_VIDEO = 6
        const val TARGETTYPE_PUBLIC_MATERIAL = 7

        const val BUZ_TYPE_PRODUCT = 1
        const val BUZ_TYPE_LIVE = 2
        const val BUZ_TYPE_ACTIVITY = 3
        const val BUZ_TYPE_IMAGE_MOMENT = 5
        const val BUZ_TYPE_VIDEO_MOMENT = 6
        const val BUZ_TYPE_ARTICLE_MOMENT = 8
    }
}
