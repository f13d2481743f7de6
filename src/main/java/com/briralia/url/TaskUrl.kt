package com.briralia.url

import com.briralia.handshop.helper.WebUrlHelper

/** The staff tasks' web pages, on the web base set by "handshop.webUrl" (default http://127.0.0.1/). */
object TaskUrl {
    private val webBase: String
        get() = System.getProperty("handshop.webUrl", "http://127.0.0.1/").let { if (it.endsWith("/")) it else "$it/" }

    private fun page(page: String, vararg params: Pair<String, Any?>): String =
        WebUrlHelper.obtainNewUrl(webBase + page, params.filter { it.second != null }.associateTo(HashMap()) { it.first to it.second.toString() })

    /** The ranking of the staff members of the task [taskId] of [bossOrgId]. */
    @JvmStatic
    fun getStaffMissionRankingUrlV2(taskId: Long?, bossOrgId: Long, selectId: Long?): String =
        page("task/staffRanking", "taskId" to taskId, "bossOrgId" to bossOrgId, "selectId" to selectId)

    /** The page a share of [kind] ("goods", "moment", "live") [id] of the shop [bossOrgId] links to. */
    @JvmStatic
    fun sharePageUrl(kind: String, id: Long, bossOrgId: Long?): String =
        page("share/$kind", "id" to id, "bossOrgId" to bossOrgId)
}
