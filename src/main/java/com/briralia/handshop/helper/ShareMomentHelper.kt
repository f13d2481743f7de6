package com.briralia.handshop.helper

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.dialog.SharePolymericDialog
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.url.TaskUrl
import io.reactivex.Observable

/** Shares a shop's moments (image, video or article). */
object ShareMomentHelper {

    /** The share of the moment [momentId] of the shop [bossOrgId]. */
    @JvmStatic
    fun shareMoment(momentId: Long, bossOrgId: Long?): Observable<MomentShare> = Observable.just(MomentShare(momentId, bossOrgId))

    /** A moment about to be shared, for a staff task when [taskModel] is set. */
    class MomentShare(val momentId: Long, val bossOrgId: Long?) {
        var taskModel: TaskCenterContentModel? = null
            private set

        fun setTaskModel(model: TaskCenterContentModel?): MomentShare = apply { taskModel = model }

        fun helper(): MomentShare = this

        /** Shares the moment's page (with the task it counts for) through [dialog]. */
        fun startShare(activity: FragmentActivity, dialog: SharePolymericDialog) {
            dialog.share("分享动态", TaskUrl.sharePageUrl("moment", momentId, bossOrgId, taskModel?.task?.id))
        }
    }
}
