package com.briralia.handshop.helper

import com.briralia.handshop.http.HttpApiService
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.dialog.SharePolymericDialog
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.utils.composeData
import com.briralia.url.TaskUrl
import io.reactivex.Observable

object LiveHelper {

    /** The id of the shop's live in progress, asked off the main thread and answered on it; 0 when none is. */
    @JvmStatic
    fun getLivingLiveId(): Observable<Long> =
        HttpApiService.api.livingLiveId().composeData().map { it.data ?: 0L }

    /** Shares the live [liveId] of the shop [bossOrgId] (for the staff task [taskTaskModel]) through the share panel. */
    @JvmStatic
    fun platformShareDialogShow(activity: FragmentActivity, liveId: Long, bossOrgId: Long?, taskTaskModel: TaskCenterContentModel? = null) {
        SharePolymericDialog().share("分享直播", TaskUrl.sharePageUrl("live", liveId, bossOrgId, taskTaskModel?.task?.id))
    }
}
