package com.briralia.url

import com.briralia.handshop.helper.WebUrlHelper

/** The staff tasks' web pages, on the web base set by "handshop.webUrl" (default http://127.0.0.1/). */
object TaskUrl {
    /** The ranking of the staff members of the task [taskId] of [bossOrgId]. */
    @JvmStatic
    fun getStaffMissionRankingUrlV2(taskId: Long?, bossOrgId: Long, selectId: Long?): String =
        WebUrlHelper.page("task/staffRanking", "taskId" to taskId, "bossOrgId" to bossOrgId, "selectId" to selectId)

    /**
     * The page a share of [kind] ("goods", "moment", "live") [id] of the shop [bossOrgId] links to; with [taskId],
     * for that staff task.
     */
    @JvmStatic
    fun sharePageUrl(kind: String, id: Long, bossOrgId: Long?, taskId: Long? = null): String =
        WebUrlHelper.page("share/$kind", "id" to id, "bossOrgId" to bossOrgId, "taskId" to taskId)
}
